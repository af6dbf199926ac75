/*
 * Pages a text file by mapping it into memory and laying out as many wrapped lines as fit on the
 * screen. startOffset and pageEnd are byte offsets that bracket the current page. layoutLines
 * reads forward from pageEnd, and layoutPrevLines walks backward from startOffset. Calls must
 * follow the order open, then seek or rewind, then draw; nextPage and refresh move forward or
 * back. draw also paints the header and footer and caches the percent read.
 */
package com.mq.garvavel.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class TextPager{
	private boolean atFirstPage;
	private boolean atLastPage;
	
	private MappedByteBuffer fileBuffer = null;
	private RandomAccessFile randomFile = null;
	private int fileLength = 0;
	/**
	 * Byte offset of the first character on the current page.
	 */
	private int startOffset = 0;
	/**
	 * Byte offset just past the last character laid out; getPosition returns it and nextPage
	 * starts there.
	 */
	private int pageEnd = 0;
	private String charsetName = "utf-8";
	private Bitmap background = null;

	private int width;
	private int height;
	
	/**
	 * Wrapped text lines of the current page, in display order.
	 */
	private Vector lines = new Vector();
	private Paint textPaint;
	private int fontSize = 25;
	private int lineHeight = 30;
	private int textColor = Color.BLACK;
	private int backgroundColor = 0xFFFF9E85;
	private int marginX = 15;
	private int marginY = 20;
	private float textWidth;
	private float textHeight;
	/**
	 * For example, a height of 800 gives textHeight 760, and 760 / (25 + 20) = 16 lines.
	 */
	private int linesPerPage;
	private int pageCount = 0;
	private int titleFontSize = 16;
	private int titleSpacing = 5;
	private Paint headerPaint;
	private int lineGap = 20;
	private Paint gapPaint;
	private int percent = 0;
	private String chapterName = "";
	private String bookTitle = "";
	private Paint hintPaint;
	private final boolean closed;

	public TextPager(int viewWidth, int viewHeight) {
		
		this.closed = false;
		this.width = viewWidth;
		this.height = viewHeight;
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setTextSize(fontSize);
		textPaint.setColor(textColor);
		
		textWidth = width - marginX * 2;
		textHeight = height - marginY * 2;
		linesPerPage = (int) (textHeight / (fontSize + lineGap));
		
		headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		headerPaint.setTextAlign(Align.LEFT);
		headerPaint.setTextSize(titleFontSize);
		headerPaint.setColor(textColor);
		
		gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gapPaint.setTextAlign(Align.LEFT);
		gapPaint.setTextSize(lineGap);
		gapPaint.setColor(textColor);
		
		hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hintPaint.setTextAlign(Align.LEFT);
		hintPaint.setTextSize(30);
		hintPaint.setColor(textColor);
	}

	// Returns the bytes of the line that ends at the given offset
	private byte[] findPrevLine(int end)
	{
		int start = end;
		byte b0;
		byte b1;
		int len;
		byte[] buf;
		
		if (charsetName.equals("UTF-16LE"))
		{
			// UTF-16LE marks a newline with the byte pair 0x0a 0x00. Starting at end - 2 skips the
			// newline that ends the line itself.
			for (start = end - 2; start > 0; start--)
			{
				b0 = fileBuffer.get(start);
				b1 = fileBuffer.get(start + 1);
				if (b0 == 0x0a && b1 == 0x00 && start != end - 2)
				{
					start += 2;
					break;
				}
			}
		}
		else if (charsetName.equals("UTF-16BE"))
		{
			for (start = end - 2; start > 0; start--)
			{
				b0 = fileBuffer.get(start);
				b1 = fileBuffer.get(start + 1);
				if (b0 == 0x00 && b1 == 0x0a && start != end - 2)
				{
					start += 2;
					break;
				}
			}
		}
		else
		{
			// Single-byte newline scan. For bytes "ab\ncd\n" and end 6, index 5 is skipped, index
			// 2 matches, and start becomes 3, so the result is "cd\n".
			for (start = end - 1; start > 0; start--)
			{
				b0 = fileBuffer.get(start);
				if (b0 == 0x0a && start != end - 1)
				{
					start++;
					break;
				}
			}
		}		
		// If no earlier newline exists, the loop stops at 0 and the line runs from the start of
		// the file.
		if (start < 0)
		{
			start = 0;
		}
		
		len = end - start;
		buf = new byte[len];
		for (int i = 0; i < len; i++)
		{
			buf[i] = fileBuffer.get(start + i);
		}
		return buf;
	}

	// Returns the bytes of the line that starts at the given offset, including its line break
	private byte[] findNextLine(int start)
	{
		int end = start;
		byte b0;
		byte b1;
		int len;
		byte[] buf;
		
		if (charsetName.equals("UTF-16LE"))
		{	
			// Reads two bytes at a time and stops after the newline pair, so the returned bytes
			// include it; the bound keeps a trailing odd byte unread.
			while (end < fileLength - 1) {
				b0 = fileBuffer.get(end++);
				b1 = fileBuffer.get(end++);
				if (b0 == 0x0a && b1 == 0x00) {
					break;
				}
			}
		}
		else if (charsetName.equals("UTF-16BE"))
		{	
			while (end < fileLength - 1) {
				b0 = fileBuffer.get(end++);
				b1 = fileBuffer.get(end++);
				if (b0 == 0x00 && b1 == 0x0a) {
					break;
				}
			}			
		} else {
			// A line with no newline runs to the end of the file.
			while (end < fileLength)
			{
				b0 = fileBuffer.get(end++);
				if (b0 == 0x0a)
				{
					break;
				}
			}
		}		
		
		len = end - start;
		buf = new byte[len];
		for (int i = 0; i < len; i++)
		{
			buf[i] = fileBuffer.get(start + i);
		}
		return buf;
	}


	/**
	 * Fills one page of wrapped lines starting at pageEnd, advancing pageEnd past each source line
	 * consumed. It stops at linesPerPage or end of file.
	 */
	private Vector layoutLines() {
		
		Vector lines = new Vector();
		
		String line = "";
		byte[] buf = null;	
		
		while (lines.size() < linesPerPage && pageEnd < fileLength) {
			
			buf = findNextLine(pageEnd);
			pageEnd += buf.length;
			
			try {
				line = new String(buf, charsetName);			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// An empty decode still adds a line, so the loop stays bounded even if no bytes were
			// consumed.
			if(line.length() == 0) {
				lines.add(line);
			}
			
			while (line.length() > 0)
			{
				// breakText returns how many characters fit in textWidth; the loop splits a long
				// line into screen-width pieces.
				int n = textPaint.breakText(line, true, textWidth, null);
				lines.add(line.substring(0, n));
				line = line.substring(n);
				if (lines.size() >= linesPerPage) {
					break;
				}	
			}
			// Give back the part of the line that did not fit on this page
			if(line.length() != 0) {
				try {
					// Example: with one slot left, a paragraph wrapping to three pieces keeps the
					// first, and the other two pieces' re-encoded byte length is subtracted so the
					// next page begins with them.
					pageEnd -= line.getBytes(charsetName).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;		
	}


	/**
	 * Walks backward from startOffset through whole source lines, prepending their wrapped pieces,
	 * until a page's worth is collected or the file start is reached. Then pageEnd is set to the
	 * new startOffset so layoutLines can lay the page out forward.
	 */
	private void layoutPrevLines() {
		
		Vector prevLines = new Vector(); 
		
		String line = "";
		byte[] buf = null;
		Vector aLine = null;
		
		// Clamped so findPrevLine never reads past the mapped range.
		if(startOffset < 0) {
			startOffset = 0;
		} else if(startOffset >= fileLength) {
			startOffset = fileLength - 1;
		}
		
		while (prevLines.size() < linesPerPage && startOffset > 0)
		{			
			aLine = new Vector();
			buf = findPrevLine(startOffset);
			startOffset -= buf.length;
			
			try {
				line = new String(buf, charsetName);			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			while (line.length() > 0)
			{
				int n = textPaint.breakText(line, true, textWidth, null);
				aLine.add(line.substring(0, n));
				line = line.substring(n);
			}			
			prevLines.addAll(0, aLine);
		}	
		// Surplus pieces are dropped from the top, and their bytes move startOffset forward so the
		// page keeps the lines nearest the old offset.
		while (prevLines.size() > linesPerPage)
		{
			try {
				startOffset += ((String) prevLines.get(0)).getBytes(charsetName).length;
				prevLines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		pageEnd = startOffset;
	}
	
	/**
	 * Steps back one page: it lays out the page ending where the current one starts. At the file
	 * start it only sets atFirstPage and leaves the lines unchanged.
	 */
	protected final void refresh() throws IOException
	{
		if(startOffset <= 0) {
			startOffset = 0;
			atFirstPage = true;
		} else {
			atFirstPage = false;
			lines.clear();	
			layoutPrevLines();
			lines = layoutLines();	
		}
	}	
	
	/**
	 * Because relayout backs up a page first, the page shown ends near position; this matches
	 * bookmarks storing getPosition.
	 */
	public final void seek(int position) {
		setStartOffset(position);
		relayout();
	}
	
	public final void setBackground(Bitmap newBg)
	{
		background = newBg;
	}		
	
	public final void draw(Canvas canvas)
	{
		// An empty page is laid out lazily from pageEnd at draw time.
		if (lines.size() == 0) {
			lines = layoutLines();
		}
		if (lines.size() > 0) {
			int y2 = marginY;
			if(null == background) {
				canvas.drawColor(backgroundColor);
			} else {
				canvas.drawBitmap(background, 0, 0, null);
			}
			int count = 0;
			
			// The first baseline is marginY + titleFontSize + fontSize, and each further line adds
			// fontSize + lineGap.
			y2 += titleFontSize;
			for (Object o : lines) {
				String line = (String) o;			
				y2 += fontSize;
				canvas.drawText(line, marginX, y2, textPaint);
				y2 += lineGap;
				if(count != lines.size() - 1) {
					canvas.drawText("", marginX, y2, gapPaint);
				}
				count += 1;
			}
		} else if (null == background) {
			canvas.drawColor(backgroundColor);
		} else {
			canvas.drawBitmap(background, 0, 0, null);
		}
		
		if(fileLength > 0) {
			// The long multiply avoids int overflow: an offset of 30,000,000 times 100 exceeds the
			// int range, while 30,000,000 of 60,000,000 correctly gives 50. getPercent returns
			// this cached value.
			percent = (int) ((long) startOffset * 100 / fileLength);
			String valueString = new StringBuilder().append(percent).append("%").toString();
			// Measuring "99%" gives a fixed right-aligned slot, so the text does not shift as the
			// digits change.
			int valueWidth = (int) headerPaint.measureText("99%") + 1;
			canvas.drawText(valueString, width - valueWidth, height - 5, headerPaint);
		}
		
		int titleWidth = (int) headerPaint.measureText(bookTitle) + 1;
		canvas.drawText(bookTitle, width - titleWidth - marginX, marginY + titleSpacing, headerPaint);
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String time = sdf.format(new Date());
		canvas.drawText(time, 5, height - 5, headerPaint);
		
		String showName = "《" + chapterName + "》"; 
		int showWidth = (int) headerPaint.measureText(showName) + 1;
		canvas.drawText(showName, (width - showWidth) / 2, height - 5, headerPaint);
	}
	
	/**
	 * Maps the whole file read-only and closes any previous one. A missing file or any IO error
	 * returns false.
	 */
	public final boolean open(String path) {
		File file = new File(path);
		if(file.exists()) {	
			long length = file.length();
			// Set before mapping, so isOpen reflects the file's size alone.
			fileLength = (int) length;
			try {
				if (fileBuffer != null) {
					fileBuffer.clear();
					fileBuffer = null;
				}
				
				if (randomFile != null) {
					randomFile.close();
				}
				randomFile = new RandomAccessFile(file, "r");
				fileBuffer = randomFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length);
				return true;
			} catch (FileNotFoundException e) {				
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return  false;
	}
	
	/**
	 * At the file end it only sets atLastPage; otherwise the next page starts where this one
	 * ended.
	 */
	public final void nextPage() throws IOException
	{
		if (pageEnd >= fileLength) {
			atLastPage = true;
		} else {
			atLastPage = false;
			lines.clear();
			startOffset = pageEnd;			
			lines = layoutLines();
		}
	}
	
	public final void setStartOffset(int offset) {
		pageEnd = offset;
		startOffset = offset;
	}
	
	/**
	 * Keeps the text before the first '.', so "Chapter 3.txt" shows as "Chapter 3".
	 */
	public final void setChapterName(String name) {
		int next = name.indexOf(".");
		chapterName = next >= 0 ? name.substring(0, next) : name;
	}
	
	public final void relayout() {
		lines.clear();	
		layoutPrevLines();
		lines = layoutLines();
	}
	
	public final void setTitle(String title) {
		bookTitle = title;
	}
	
	/**
	 * Only recomputes linesPerPage; the caller must relayout for the change to show.
	 */
	public final void setFontSize(int size) {
		fontSize = size;
		textPaint.setTextSize(fontSize);
		linesPerPage = (int) (textHeight / (fontSize + lineGap));
	}
	
	/**
	 * layoutPrevLines clamps this to fileLength - 1, so the last page is built backward from the
	 * end.
	 */
	public final void goToEnd() {
		startOffset = fileLength;
		relayout();
	}
	
	public final void setLineGap(int lineGap) {
		this.lineGap = lineGap;
		linesPerPage = (int) (textHeight / (fontSize + this.lineGap));
	}
	
	public final void rewind() {
		seek(0);
	}
	
	public final boolean isOpen() {
		return fileLength > 0;
	}
	
	public final boolean isFirstPage() {
		return atFirstPage;
	}
	
	public final boolean isLastPage() {
		return atLastPage;
	}
	
	public final int getPosition() {
		return pageEnd;
	}
	
	public final int getPercent() {
		return percent;
	}
	
	public final String getTitle() {
		return bookTitle;
	}
	
	/**
	 * After close, charsetName, lines and textPaint are null, so no layout or draw call may
	 * follow.
	 */
	public final void close() {
		if (randomFile != null) {
			try {
				randomFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			randomFile = null;
		}
		
		if(fileBuffer != null) {
			fileBuffer.clear();
		}
		fileBuffer = null;
		
		charsetName = null;
		background = null;
		
		if (lines != null) {
			lines.clear();
			lines = null;
		}
		
		randomFile = null;
		textPaint = null;
	}
}
