/*
 * Converts every file in a directory whose name starts with "eiwa_" (in any case) and ends in
 * ".txt" into one HTML definition list on standard output, and writes file names and the entry
 * count to standard error. main checks the directory and sets Shift_JIS output through ZephyrUtil,
 * then calls loadEIWA, which walks the sorted names. For each file, loadEIWAFile splits every
 * tab-separated line, fixJp cleans the Japanese text, and out prints one dt/dd entry. nEntry is
 * shared across all files, so the final count covers the whole directory.
 */
package zephyr.kagakudoujin.kagakueigo2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zephyr.util.ZephyrUtil;

public class MakeEJHtml {
	private boolean makeJPkey;
	private boolean withWav=false;
	/**
	 * Captures the text of each "(= ...)" aside, skipping spaces after the equals sign; the lazy
	 * group stops at the first closing parenthesis, so "benzol (= benzene)" yields "benzene".
	 */
	private static final Pattern EN_KEY=Pattern.compile("\\(= *(.+?)\\)");
	// 数値文字参照として出力する文字
	private static final String IRREGULARS_TXT="\u7146\u9239\u70bb";
	private static HashSet<Character> IRREGULARS=new HashSet<>();
	static {
		for (int i=0;i<IRREGULARS_TXT.length();i++) {
			IRREGULARS.add(IRREGULARS_TXT.charAt(i));
		}
	}
	/**
	 * Options start at args[1] because args[0] is the directory path; matching is by substring,
	 * and each argument sets at most one flag, with "jpenkey" checked first.
	 */
	MakeEJHtml(String[] args) {
		makeJPkey=false;
		for (int i=1;i<args.length;i++) {
			String option=args[i];
			if (option.contains("jpenkey")) {
				makeJPkey=true;
			} else if (option.contains("wav")) {
				withWav=true;
			}
		}
	}
	/**
	 * Returns 表記 keys joined together: one per "(= ...)" match, then one for the whole word with
	 * every bracket holding one or two characters removed, so "alumin[i]um" adds "aluminum"; the
	 * result is "" when neither applies.
	 */
	private String makeENKeys(String w) {
		Matcher mEN=EN_KEY.matcher(w);
		StringBuilder sbKey=null;
		while (mEN.find()) {
			if (sbKey==null) {
				sbKey=new StringBuilder();
			}
			String enkey=mEN.group(1);
			if (enkey.length()==0) {
				continue;
			}
			sbKey.append("<key type=\"表記\">").append(enkey).append("</key>");
		}
		String w2=w.replaceAll("\\[.{1,2}?\\]", "");
		if (!w2.equals(w)) {
			if (sbKey==null) {
				sbKey=new StringBuilder();
			}
			sbKey.append("<key type=\"表記\">").append(w2).append("</key>");
		}

		return sbKey==null?"":sbKey.toString();
	}
	private void out(String eng,String jp,String wav) {
		StringBuilder sb=new StringBuilder();
		String en2=Util.dropDot(eng);
		sb.append("<dt title=\"").append(en2).append("\">").append(eng).append("</dt>");
		sb.append(makeENKeys(en2));

		if (makeJPkey) {
			sb.append(Util.makeKeys(jp,en2));
		}
		sb.append("<dd>");
		if (withWav && wav.length()>0){
			sb.append("<a href=\"wav/").append(wav).append(".WAV\">発音</a>");
		}
		sb.append("<p>").append(jp).append("</p></dd>");
		// Stripping <FT> tags last also removes them from the title attribute and from the keys
		// built above.
		String out=sb.toString().replace("<FT>", "").replace("</FT>", "");
		System.out.println(out);
	}
	private String fixJp(String eng,String jp){
		if (eng.equals("heme i･ron")){
			// 制御文字を除去
			jp=jp.replace("\u0013", "");
		}
		boolean needEntity=false;
		// The first pass only detects characters that need an entity and reports control
		// characters below a space to standard error; those control characters stay in the text.
		for (int i=0;i<jp.length();i++){
			char ch=jp.charAt(i);
			if (IRREGULARS.contains(ch)){
				needEntity=true;
			}
			if (ch<' '){
				System.err.println();
				System.err.printf("＊異常文字： '%c'=0x%x\n", ch,(int)ch);
				System.err.println(eng+"\t"+jp);
			}
		}
		if (!needEntity) return jp;
		StringBuilder sb=new StringBuilder();
		for (int i=0;i<jp.length();i++){
			char ch=jp.charAt(i);
			if (IRREGULARS.contains(ch)){
				// A character with code 0x4e00 would be written as "&#x4e00;".
				sb.append(String.format("&#x%x;", (int)ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
	private int nEntry=0;
	private void loadEIWAFile(File f) throws Exception{
		System.err.print(f.getName()+" ");
		FileInputStream fis=new FileInputStream(f);
		BufferedReader br=new BufferedReader(new InputStreamReader(fis,"Windows-31J"));
		String line;
		while ((line=br.readLine())!=null){
			// Padding to six columns makes columns 3 to 5 read as empty strings on short lines
			// instead of failing.
			ArrayList<String> data=Util.splitTab(line,6);
			String eng=data.get(3);
			String jp=data.get(4);
			String wav=data.get(5);
			out(eng,fixJp(eng,jp),wav);
			nEntry++;
		}
		br.close();
	}
	private void loadEIWA(File dir) throws Exception{
		String[] list=dir.list();
		// Sorting fixes the output order, since File.list guarantees no order.
		Arrays.sort(list);
		System.out.println("<html><body>");
		for (String fname:list){
			if (fname.toLowerCase().startsWith("eiwa_") && fname.endsWith(".txt")){
				loadEIWAFile(new File(dir,fname));
			}
		}
		System.out.println("</body></html>");
		System.err.println();
		System.err.println(nEntry+"項目");
	}
	public static void main(String[] args) throws Exception {
		String fname="C:\\Program Files\\Kagaku-Dojin\\化学英語の活用辞典Ver.2\\mst\\txt";
		if (args.length>0) {
			fname=args[0];

		}
		File dir=new File(fname);
		if (!dir.exists()){
			System.err.println(fname+" がありません");
			return;
		}
		if (!dir.isDirectory()){
			System.err.println(fname+" はディレクトリではありません");
			return;
		}
		System.err.println(dir.getAbsolutePath()+" から取り込みます");
		ZephyrUtil.setShiftJisOuput();
		MakeEJHtml prog=new MakeEJHtml(args);
		prog.loadEIWA(dir);
	}

}
