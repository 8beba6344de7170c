/*
 * Turns a tab-separated usage file into HTML entries: each line supplies a headword (column 1), a
 * tag (2), phrases (3), an English list (9) and a second list printed under 和 (10). out prints the
 * headword with a leading "*", then one paragraph per "／"-separated phrase, then both lists
 * numbered. The options k_enjpkey and k_jpenkey add search keys through makeENKey and
 * Util.appendKey.
 */
package zephyr.kagakudoujin.kagakueigo2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import zephyr.util.ZephyrUtil;

public class MakeKatuyouHtml {
	private boolean katuKey;
	private boolean katuyouEnKey;
	private boolean katuyouJpKey;
	private static final String DELIM="，";
	MakeKatuyouHtml(String [] args) {
		katuyouJpKey=false;
		katuyouEnKey=false;
		for (int i=1;i<args.length;i++) {
			String option=args[i];
			if (option.contains("k_enjpkey")) {
				katuyouEnKey=true;
			}else if (option.contains("k_jpenkey")) {
				katuyouJpKey=true;
			}
		}
		katuKey=katuyouEnKey||katuyouJpKey;

	}
	/**
	 * A single word prints bare; several words are numbered from 1 and joined with DELIM, so
	 * ["a","b"] becomes "1. a，2. b".
	 */
	private void numbering(StringBuilder sb,String[] words) {
		if (words.length==1) {
			sb.append(words[0]);
		} else {
			for (int i=0,j=1;i<words.length;i++,j++) {
				if (j>1) sb.append(DELIM);
				sb.append(j).append(". ").append(words[i]);
			}
		}
	}
	/**
	 * Lists of equal length are paired by index, and each key is titled with its counterpart;
	 * otherwise every key is titled with the headword in braces, so two English words and one
	 * Japanese word give three keys titled "{jp}".
	 */
	private String makeENKey(String[] engList,String [] jpList,String jp) {
		StringBuilder sbKey=new StringBuilder();
		if (engList.length==jpList.length) {
			for (int i=0;i<engList.length;i++) {
				if (katuyouEnKey) {
					Util.appendKey(sbKey,"*",engList[i], jpList[i]);
				}
				if (katuyouJpKey) {
					Util.appendKey(sbKey,"*",jpList[i], engList[i]);
				}
			}

		} else {
			for (int i=0;i<engList.length;i++) {
				if (katuyouEnKey) {
					Util.appendKey(sbKey,"*",engList[i], "{"+jp+"}");
				}
			}
			for (int i=0;i<jpList.length;i++) {
				if (katuyouJpKey) {
					Util.appendKey(sbKey,"*",jpList[i], "{"+jp+"}");
				}
			}
		}
		return sbKey.toString();
	}
	private void out(String jp,String tag,String op, String eng, String med) {
		StringBuilder sb=new StringBuilder();
		sb.append("<dt>*").append(jp).append("【").append(tag).append("】</dt>");

		// Splitting an empty string yields one empty element, so an empty column still counts here
		// as a one-element list; the length checks below decide what is printed.
		String[] eng2=eng.split(DELIM);
		String[] med2=med.split(DELIM);
		if (katuKey) {
			sb.append(makeENKey(eng2,med2,jp));
		}
		sb.append("<dd>");
		// Even an empty phrase column produces one "<p>- </p>" line.
		String[] op_list=op.split("／");
		for (String o:op_list) {
			o=o.trim();
			sb.append("<p>- ").append(o).append("</p>"+ZephyrUtil.BR);

		}
		if (eng.length()>0) {
			sb.append("<p><b>英</b> - ");
			numbering(sb, eng2);
			sb.append("</p>"+ZephyrUtil.BR);
		}
		if (med.length()>0) {
			sb.append("<p><b>和</b> - ");
			numbering(sb, med2);
			sb.append("</p>");
		}
		sb.append("</dd>");
		// Replacing "FT>" turns both <FT> and </FT> into bold tags; the second replace escapes the
		// less-than signs in one specific phrase.
		String out=sb.toString().replace("FT>", "B>").replace("over the range 0 < <I>x</I> < 1.2","over the range 0 &lt; <I>x</I> &lt; 1.2");
		System.out.println(out);
	}
	private int nEntry=0;
	private void load(File f) throws Exception{
		System.err.print(f.getName()+" ");
		FileInputStream fis=new FileInputStream(f);
		BufferedReader br=new BufferedReader(new InputStreamReader(fis,"Windows-31J"));
		String line;
		System.out.println("<html><body>");
		while ((line=br.readLine())!=null){
			ArrayList<String> data=Util.splitTab(line,11);
			String jp=data.get(1);
			String tag=data.get(2);
			String op=data.get(3);
			String eng=data.get(9);
			String med=data.get(10);
			out(jp,tag,op,eng,med);
			nEntry++;
		}
		br.close();
		System.out.println("</body></html>");
		System.err.println();
		System.err.println(nEntry+"項目");
	}

	public static void main(String[] args) throws Exception {
		String fname="C:\\Program Files\\Kagaku-Dojin\\化学英語の活用辞典Ver.2\\mst\\txt\\katuyou_new.txt";
		if (args.length>0) {
			fname=args[0];

		}
		File f=new File(fname);
		if (!f.exists()){
			System.err.println(fname+" がありません");
		}else if (!f.canRead()){
			System.err.println(fname+" は読み込めません");
		} else {
			System.err.println(f.getAbsolutePath()+" から取り込みます");
			ZephyrUtil.setShiftJisOuput();
			MakeKatuyouHtml prog=new MakeKatuyouHtml(args);
			prog.load(f);
		}

	}

}
