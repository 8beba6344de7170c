/*
 * Converts a tab-separated abbreviation list into HTML: each line gives an abbreviation (column
 * 1), its expansion (2), a mol name (4) and a gif name (5). Options containing "gif" or "mol" add
 * image links to each entry.
 */
package zephyr.kagakudoujin.kagakueigo2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import zephyr.util.ZephyrUtil;

public class MakeRyakugoHtml {
	private boolean showGif,showMol;
	/**
	 * Each argument sets at most one flag, with "gif" checked first.
	 */
	MakeRyakugoHtml(String[] args) {
		showMol=false;
		showGif=false;
		for (int i=1;i<args.length;i++) {
			String option=args[i];
			if (option.contains("gif")) {
				showGif=true;
			} else if (option.contains("mol")){
				showMol=true;
			}
		}
	}
	/**
	 * Lines with an empty abbreviation or expansion print nothing, yet load still counts them in
	 * nEntry.
	 */
	private void out(String id,String eng, String jp, String gif, String mol) {
		if (id.isEmpty() || eng.isEmpty()) return;
		StringBuilder sb=new StringBuilder();
		sb.append("<dt>*").append(id).append("</dt>");
		sb.append("<dd>");
		if (!eng.isEmpty()){
			sb.append("<p>").append(eng).append("</p>");
		}
		// Names beginning "dum" are skipped, and a gif name links to jpg/<name>.jpg.
		if (showGif && !gif.isEmpty() && !gif.startsWith("dum")){
			sb.append("<p><img src=\"jpg/").append(gif).append(".jpg\"/></p>");
		}
		// Each mol name yields two images, suffixed mol0 and mol1.
		if (showMol && !mol.isEmpty() && !mol.startsWith("dum")){
			sb.append("<p>");
				sb.append("<img src=\"moljpg/").append(mol).append(".mol0.jpg\"/> ");
				sb.append("<img src=\"moljpg/").append(mol).append(".mol1.jpg\"/>");
			sb.append("</p>");
		}
		sb.append("</dd>");
		// Repairs one mismatched italic closing tag in the assembled entry.
		String out=sb.toString()
		.replace("<I>N</N>,<I>N</I>", "<I>N</I>,<I>N</I>")
		;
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
			// Padding to six columns gives empty strings for absent trailing columns, and the
			// isEmpty checks in out rely on this.
			ArrayList<String> data=Util.splitTab(line,6);
			String id=data.get(1);
			String eng=data.get(2);
			String jp=data.get(3);
			String mol=data.get(4);
			String gif=data.get(5);
			out(id,eng,jp,gif,mol);
			nEntry++;
		}
		br.close();
		System.out.println("</body></html>");
		System.err.println();
		System.err.println(nEntry+"項目");
	}

	public static void main(String[] args) throws Exception {
		String fname="C:\\Program Files\\Kagaku-Dojin\\化学英語の活用辞典Ver.2\\mst\\txt\\RYAKUGO.txt";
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
			MakeRyakugoHtml prog=new MakeRyakugoHtml(args);
			prog.load(f);
		}

	}

}
