/*
 * Shared helpers for the converters: splitTab parses data lines, and makeKeys with appendKey turns
 * text into <key> elements whose title shows the keyword and its counterpart.
 */
package zephyr.kagakudoujin.kagakueigo2;

import java.util.ArrayList;

import zephyr.util.ZephyrUtil;

public class Util {
	/**
	 * Keeps empty fields between tabs and pads the list to minelt, so "a\t\tb" with minelt 4 gives
	 * ["a","","b",""].
	 */
	public static ArrayList<String> splitTab(String line,int minelt){
		ArrayList<String> data=new ArrayList<String>();
		int i=0;
		for (int j=0;j<line.length();j++){
			char ch=line.charAt(j);
			if (ch=='\t'){
				String elt=line.substring(i,j);
				data.add(elt);
				i=j+1;
			}
		}
		if (i<line.length()){
			data.add(line.substring(i));
		}
		while(data.size()<minelt)data.add("");
		return data;
	}
	/**
	 * 半角中黒を除去する。
	 */
	public static String dropDot(String s){
		return s.replace("\uff65","");
	}
	/**
	 * Splits first on runs of brackets, commas, semicolons and equals signs; parts containing
	 * <SUB> stay whole, and the others are split again on "・" and parentheses.
	 */
	public static String makeKeys(String s,String eng) {
		String [] wa=s.split("[，；＝〈〉〔〕（）=]+");
		StringBuilder sb=new StringBuilder();
		for (String w:wa) {
			w=w.trim();
			if (w.length()==0) continue;
			if (w.contains("<SUB>")) {
				appendKey(sb,w,eng);
			} else {
				String [] wa2=w.split("[・\\(\\)]+");
				for (String w2:wa2) {
					appendKey(sb,w2,eng);
				}
			}
		}
		return sb.toString();
	}
	public static void appendKey(StringBuilder sb,String keyword,String eng) {
		appendKey(sb,null, keyword, eng);
	}
	public static void appendKey(StringBuilder sb,String star,String keyword,String eng) {
		String id;
		if (ZephyrUtil.isKatakana(keyword)) {
			sb.append("<key type=\"かな\" title=\"");
			id=ZephyrUtil.katakana2hiragana(keyword);
		} else {
			sb.append("<key type=\"表記\" title=\"");
			id=keyword;
		}
		// Formula-like ids lose their SUB tags, parentheses and dashes, so "H<SUB>2</SUB>O"
		// becomes "H2O", while the title keeps the tags.
		if (id.contains("<SUB>")&&id.matches("[A-Z0-9</>－\\-\\(\\)]+")) {
			id=id.replace("<SUB>", "").replace("</SUB>", "");
			id=id.replaceAll("[\\(\\)\\-－]", "");
		}
		if (star!=null) sb.append(star);
		sb.append(keyword).append(" - ").append(eng);
		sb.append("\">").append(id).append("</key>");
	}
}
