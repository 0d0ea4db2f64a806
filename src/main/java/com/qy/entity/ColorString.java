/*
 * Strips [c=hex]…[/c] colour tags from a string, records each run of the stripped text as start,
 * length and colour, then wraps the stripped text to a pixel width with Tools.parseTxt. paint
 * walks the wrapped lines with a running offset into the stripped text. AnalysisPaint draws each
 * line run by run and carries the run index di from one line to the next, so a run split across
 * lines resumes on the following line.
 */
package com.qy.entity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ColorString {
	public String text;
	public int width = 0;
	public int c = 0xff9900;
	public String[] strs;
	// [index][0] 开始位置,[index][1] 长度,[index][2] 颜色
	public int[][] datas;

	public ColorString(String text, int color, int width) {
		this.c = color;
		this.text = AnalysisColorText(text);
		setWidth(width);
	}

	public void setWidth(int width) {
		// Lines are rebuilt only when the width differs from the stored one.
		if (this.width != width) {
			this.width = width;
			strs = Tools.parseTxt(this.text, width, Tools.smallFont, '\n');
		}
	}

	/**
	 * Example: "ab[c=ff0000]cd[/c]ef" returns "abcdef" with datas {0,2,c}, {2,2,0xff0000},
	 * {4,2,c}; value reaches 14 after the first tag pair, shifting later starts back by that much.
	 */
	public String AnalysisColorText(String mText) {
		StringBuffer strBuf = new StringBuffer();
		int start = 0;
		int end = 0;
		int end2 = 0;
		int tag = start;
		// 已去掉的标签字符数
		int value = 0;
		int tagColor;
		int data;
		Vector vector = new Vector();
		tag = mText.indexOf("[c=", start);
		if (tag > 0) {
			vector.addElement(getData(start, tag - start, c));
		} else if (tag < 0) {
			vector.addElement(getData(start, mText.length(), c));
		}
		while (tag >= 0) {
			end = mText.indexOf("]", tag);
			end2 = mText.indexOf("[/c]", start);
			strBuf.append(mText.substring(start, tag));
			strBuf.append(mText.substring(end + 1, end2));
			tagColor = Integer.parseInt(mText.substring(tag + 3, end), 16);
			vector.addElement(getData(tag - value, end2 - end - 1, tagColor));
			// "[c=...]" 与 "[/c]" 的长度
			value += end - tag + 1 + 4;
			start = end2 + 4;
			end = mText.indexOf("[c=", start);
			data = end;
			if(data <0) data = mText.length();
			vector.addElement(getData(start - value, data - start, c));
			tag = end;
		}
		strBuf.append(mText.substring(start));
		datas = new int[vector.size()][];
		for (int i = 0; i < datas.length; i++) {
			datas[i] = (int[]) vector.elementAt(i);
		}
		return strBuf.toString();
	}

	public int []getData(int i,int j,int a){
		return new int[] {i,j,a};
	}
	
	public void AnalysisPaint(Graphics g, String str, int pos, int x, int y,
			int anchor) {
		int data = 0;
		int temp;
		int leg;
		String part;
		// Runs are drawn while they start before this line's end; a run begun on an earlier line
		// gives a negative temp, which trims its length and starts it at column 0.
		while (datas[di][0] < str.length() + pos) {
			g.setColor(datas[di][2]);
			temp = datas[di][0] - pos;
			data = 0;
			if (temp < 0) {
				data = temp;
				temp = 0;
			}
			leg = datas[di][1] + data;
			if (leg < 0)
				leg = 0;
			if (leg + temp > str.length())
				leg = str.length() - temp;
			part = str.substring(temp,leg + temp);
			g.drawString(part, x, y, anchor);
			x += Tools.getStringWidth(part);
			// A run that overflows the line keeps di so the next line continues it; after the last
			// run di wraps to 0.
			if (datas[di][1] + data + temp > str.length()) {
				break;
			} else {
				di++;
				if (di >= datas.length) {
					di = 0;
					break;
				}
			}

		}
	}

	int di = 0;

	public void paint(Graphics g, int x, int y, int anchor) {
		g.setColor(c);
		int pos = 0;
		di = 0;
		for (int i = 0; i < strs.length; i++) {
			AnalysisPaint(g, strs[i], pos, x, y, anchor);
			pos += strs[i].length();
			// parseTxt drops the newline that ends a line, but the datas offsets count it.
			if (pos < text.length() && text.charAt(pos) == '\n')
				pos++;
			y += Tools.FONT_H;
		}
	}
}
