/*
 * Reads one tab-separated file in Windows-31J and prints each line as an HTML dt/dd pair: the
 * headword from column 2 with the column 4 tag in 【】, and the English from column 3 as the
 * definition. With an "enjpkey" option at args[1] or later, Util.makeKeys splits the English into
 * search keys whose titles show the headword.
 */
package zephyr.kagakudoujin.kagakueigo2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import zephyr.util.ZephyrUtil;

public class MakeJEHtml {
	private boolean makeENkey;
	MakeJEHtml(String[] args) {
		makeENkey=false;
		for (int i=1;i<args.length;i++) {
			String option=args[i];
			if (option.contains("enjpkey")) {
				makeENkey=true;
				break;
			}
		}
	}
	private void out(String jp,String tag,String eng) {
		StringBuilder sb=new StringBuilder();
		sb.append("<dt>").append(jp).append("【").append(tag).append("】</dt>");
		if (makeENkey) {
			sb.append(Util.makeKeys(eng,jp));
		}
		sb.append("<dd><p>").append(eng).append("</p></dd>");
		// The lazy match removes each <S>...</S> span separately, from the headword, the keys and
		// the definition alike.
		String out=sb.toString().replaceAll("<S>.*?</S>", "");
		System.out.println(out);
	}

	private int nEntry=0;
	private void loadWAEI(File f) throws Exception{
		System.err.print(f.getName()+" ");
		FileInputStream fis=new FileInputStream(f);
		BufferedReader br=new BufferedReader(new InputStreamReader(fis,"Windows-31J"));
		String line;
		System.out.println("<html><body>");
		while ((line=br.readLine())!=null){
			// Padding to five columns keeps short lines from failing on data.get.
			ArrayList<String> data=Util.splitTab(line,5);
			String jp=data.get(2);
			String eng=data.get(3);
			String tag=data.get(4);
			out(jp,tag,eng);
			nEntry++;
		}
		br.close();
		System.out.println("</body></html>");
		System.err.println();
		System.err.println(nEntry+"項目");
	}

	public static void main(String[] args) throws Exception {
		String fname="C:\\Program Files\\Kagaku-Dojin\\化学英語の活用辞典Ver.2\\mst\\txt\\WAEI.txt";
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
			MakeJEHtml prog=new MakeJEHtml(args);
			prog.loadWAEI(f);
		}

	}

}
