/*
 * Buffers characters from a Reader in a ring array, with parallel arrays that record the line and
 * column of each buffered character, so a caller can read characters one at a time, back up over
 * them, and ask for the text and position of the current token. Every field is static and shared.
 * A constructor installs the reader and arrays once, and a second constructor call while a reader
 * is set throws an Error; ReInit swaps in a new reader instead. BeginToken marks where a token
 * starts, readChar advances and refills through FillBuff, and backup rewinds. GetImage, GetSuffix
 * and the position getters read back the span from tokenBegin to bufpos.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

@ExtensionInterface
@SuppressFBWarnings({ "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", "DM_DEFAULT_ENCODING" })
public
class SimpleCharStream
{
	public static final boolean staticFlag = true;

	// Index up to which FillBuff may read into buffer. It drops below bufferSize after reading
	// wraps to the front, so new input stops short of tokenBegin and never overwrites the token
	// being scanned.
	static int bufferLimit;
	static int bufferSize;
	static int tokenBegin;
	// Slot of the character last returned; -1 before any read, so the first increment lands on
	// slot 0.
	public static int bufpos = -1;
	// Parallel to buffer: the line and column that UpdateLineColumn recorded for each slot.
	protected static int[] bufline;
	protected static int[] bufcolumn;
	protected static int column = 0;
	protected static int line = 1;
	// A line break takes effect on the character after it: CR or LF only sets a flag, and the next
	// character bumps the line and resets the column.
	protected static boolean prevCharIsCR = false;
	protected static boolean prevCharIsLF = false;
	protected static Reader inputStream;
	protected static char[] buffer;
	// One past the last slot filled from the reader; readChar calls FillBuff once bufpos reaches
	// it.
	protected static int maxNextCharInd = 0;
	// Characters backed up and not yet re-read; readChar replays these from the buffer without
	// touching line or column state.
	protected static int inBuf = 0;
	protected static int tabSize = 8;

	protected static void setTabSize(int i) { tabSize = i; }

	protected static int getTabSize(int i) { return tabSize; }


	// Grows all three arrays by 2048 and moves the current token to slot 0. With wrapAround the
	// token runs from tokenBegin to the array end and then from 0 to bufpos, so both pieces are
	// copied in order. For example, bufferSize 4096, tokenBegin 4000 and bufpos 50 copies 96 then
	// 50 characters and sets bufpos and maxNextCharInd to 146.
	protected static void ExpandBuff(boolean wrapAround)
	{
	  char[] newbuffer = new char[bufferSize + 2048];
	  int newbufline[] = new int[bufferSize + 2048];
	  int newbufcolumn[] = new int[bufferSize + 2048];

	  try
	  {
	     if (wrapAround)
	     {
	        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
	        System.arraycopy(buffer, 0, newbuffer, bufferSize - tokenBegin, bufpos);
	        buffer = newbuffer;

	        System.arraycopy(bufline, tokenBegin, newbufline, 0, bufferSize - tokenBegin);
	        System.arraycopy(bufline, 0, newbufline, bufferSize - tokenBegin, bufpos);
	        bufline = newbufline;

	        System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufferSize - tokenBegin);
	        System.arraycopy(bufcolumn, 0, newbufcolumn, bufferSize - tokenBegin, bufpos);
	        bufcolumn = newbufcolumn;

	        maxNextCharInd = bufpos += (bufferSize - tokenBegin);
	     }
	     else
	     {
	        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
	        buffer = newbuffer;

	        System.arraycopy(bufline, tokenBegin, newbufline, 0, bufferSize - tokenBegin);
	        bufline = newbufline;

	        System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufferSize - tokenBegin);
	        bufcolumn = newbufcolumn;

	        // Without wrap the token shifts left by tokenBegin; for example, tokenBegin 100 and
	        // bufpos 4096 give 3996, which is also where the next read goes.
	        maxNextCharInd = (bufpos -= tokenBegin);
	     }
	  }
	  catch (Throwable t)
	  {
	     // Any copy failure is rethrown as an Error that carries only the message.
	     throw new Error(t.getMessage());
	  }


	  bufferSize += 2048;
	  bufferLimit = bufferSize;
	  tokenBegin = 0;
	}

	protected static void FillBuff() throws IOException
	   {
	      // The window moves only when the last read reached bufferLimit. If reading had already
	      // wrapped, there are three cases. The limit returns to the array end when tokenBegin
	      // lies below it. The arrays grow with wrap when fewer than 2048 slots remain before
	      // tokenBegin. Otherwise the limit stops at tokenBegin.
	      if (maxNextCharInd == bufferLimit)
	      {
	         if (bufferLimit == bufferSize)
	         {
	            // At the array end there are three cases. A token starting past 2048 leaves the
	            // front free, so reading wraps to 0 and may run up to tokenBegin. A negative
	            // tokenBegin, set by BeginToken, means no token must be kept, so reading simply
	            // wraps. Otherwise the token sits too near the front and the arrays grow.
	            if (tokenBegin > 2048)
	            {
	               bufpos = maxNextCharInd = 0;
	               bufferLimit = tokenBegin;
	            }
	            else if (tokenBegin < 0)
	               bufpos = maxNextCharInd = 0;
	            else
	               ExpandBuff(false);
	         }
	         else if (bufferLimit > tokenBegin)
	            bufferLimit = bufferSize;
	         else if ((tokenBegin - bufferLimit) < 2048)
	             ExpandBuff(true);
	         else
	            bufferLimit = tokenBegin;
	      }

	      int i;
	      try {
	         // A -1 from the reader closes it and becomes an IOException, so end of input reaches
	         // callers as an exception.
	         if ((i = inputStream.read(buffer, maxNextCharInd, bufferLimit - maxNextCharInd)) == -1)
	         {
	            inputStream.close();
	            throw new IOException();
	         }
	         else
	            maxNextCharInd += i;
	         return;
	      }
	      catch(IOException e) {
	         // On failure bufpos steps back to the last valid slot so a later readChar retries the
	         // same slot; backup(0) only wraps a -1 back to bufferSize - 1.
	         --bufpos;
	         backup(0);
	         // If BeginToken was mid-read, the token is anchored at this slot so the begin getters
	         // and GetImage still index validly.
	         if (tokenBegin == -1)
	            tokenBegin = bufpos;
	         throw e;
	      }
	   }

	public static char BeginToken() throws IOException
	{
	  // tokenBegin is -1 during the read so that FillBuff may reuse the whole buffer; afterwards
	  // it points at the character just read.
	  tokenBegin = -1;
	  char c = readChar();
	  tokenBegin = bufpos;

	  return c;
	}

	protected static void UpdateLineColumn(char c)
	{
	  column++;

	  if (prevCharIsLF)
	  {
	     prevCharIsLF = false;
	     // Resets the column to 1 and adds one to the line in a single step.
	     line += (column = 1);
	  }
	  else if (prevCharIsCR)
	  {
	     prevCharIsCR = false;
	     // CR followed by LF counts as one break: the line bump is deferred to the character after
	     // the LF.
	     if (c == '\n')
	     {
	        prevCharIsLF = true;

	     }
	     else
	    	 line += (column = 1);
	  }

	  switch (c)
	  {
	     case '\r' :
	                 prevCharIsCR = true;
	                 break;
	     case '\n' :
	                 prevCharIsLF = true;
	                 break;
	     case '\t' :
	                 // Advances to the next tab stop; with tabSize 8, a tab arriving at column 3
	                 // becomes 2 + (8 - 2) = 8.
	                 column--;
	                 column += (tabSize - (column % tabSize));
	                 break;
	     default :
	     break;
	  }

	  bufline[bufpos] = line;
	  bufcolumn[bufpos] = column;
	}

	// Backed-up characters are replayed from the ring, wrapping at bufferSize, and keep the
	// positions stored when they were first read.
	public static char readChar() throws IOException
	{
	  if (inBuf > 0)
	  {
	     --inBuf;

	     if (++bufpos == bufferSize)
	        bufpos = 0;

	     return buffer[bufpos];
	  }

	  if (++bufpos >= maxNextCharInd)
	     FillBuff();

	  char c = buffer[bufpos];

	  UpdateLineColumn(c);
	  return c;
	}

	@Deprecated
	/**
	 * @deprecated
	 * @see #getEndColumn
	 */
	public static int getColumn() {
	  return bufcolumn[bufpos];
	}

	@Deprecated
	/**
	 * @deprecated
	 * @see #getEndLine
	 */
	public static int getLine() {
	  return bufline[bufpos];
	}


	public static int getEndColumn() {
	  return bufcolumn[bufpos];
	}

	public static int getEndLine() {
	  return bufline[bufpos];
	}

	public static int getBeginColumn() {
	  return bufcolumn[tokenBegin];
	}

	public static int getBeginLine() {
	  return bufline[tokenBegin];
	}


	// Rewinds bufpos, wrapping below 0 to the array end, and adds amount to inBuf so readChar
	// replays those characters. For example, bufpos 2, amount 5 and bufferSize 4096 give 4093.
	public static void backup(int amount) {
	  inBuf += amount;
	  if ((bufpos -= amount) < 0)
	     bufpos += bufferSize;
	}


	public SimpleCharStream(Reader dstream, int startline, int startcolumn, int buffersize)
	{
		if (inputStream != null)
			throw new Error("\n   ERROR: Second call to the constructor of a static SimpleCharStream.\n" +
			  "       You must either use ReInit() or set the JavaCC option STATIC to false\n" +
			        "       during the generation of this class.");
		inputStream = dstream;
		line = startline;
		// Starts one column early because UpdateLineColumn increments before recording.
		column = startcolumn - 1;

	  bufferSize = buffersize;
	  bufferLimit = buffersize;
	  buffer = new char[buffersize];
	  bufline = new int[buffersize];
	  bufcolumn = new int[buffersize];
	}

	public SimpleCharStream(Reader dstream, int startline, int startcolumn)
	{
	  this(dstream, startline, startcolumn, 4096);
	}

	public SimpleCharStream(Reader dstream)
	{
	  this(dstream, 1, 1, 4096);
	}

	// Reallocates the arrays only when the size differs, then resets all position state; bufpos -1
	// makes the next readChar start at slot 0.
	public void ReInit(Reader dstream, int startline, int startcolumn, int buffersize)
	{
		inputStream = dstream;
		line = startline;
		column = startcolumn - 1;

		if (buffer == null || buffersize != buffer.length)
		{
		  bufferSize = buffersize;
		  bufferLimit = buffersize;
	      buffer = new char[buffersize];
	      bufline = new int[buffersize];
	      bufcolumn = new int[buffersize];
		}
		prevCharIsLF = prevCharIsCR = false;
		tokenBegin = inBuf = maxNextCharInd = 0;
		bufpos = -1;
	}

	public void ReInit(Reader dstream, int startline, int startcolumn)
	{
		ReInit(dstream, startline, startcolumn, 4096);
	}

	public void ReInit(Reader dstream)
	{
	  ReInit(dstream, 1, 1, 4096);
	}
	public SimpleCharStream(InputStream dstream, String encoding, int startline,
			int startcolumn, int buffersize) throws UnsupportedEncodingException
	{
		// A null encoding uses InputStreamReader's platform default charset.
		this(encoding == null ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding), startline, startcolumn, buffersize);
	}

	public SimpleCharStream(InputStream dstream, int startline,
	int startcolumn, int buffersize)
	{
		this(new InputStreamReader(dstream), startline, startcolumn, buffersize);
	}

	public SimpleCharStream(InputStream dstream, String encoding, int startline,
			int startcolumn) throws UnsupportedEncodingException
	{
		this(dstream, encoding, startline, startcolumn, 4096);
	}

	public SimpleCharStream(InputStream dstream, int startline,
	int startcolumn)
	{
		this(dstream, startline, startcolumn, 4096);
	}

	public SimpleCharStream(InputStream dstream, String encoding) throws UnsupportedEncodingException
	{
		this(dstream, encoding, 1, 1, 4096);
	}

	public SimpleCharStream(InputStream dstream)
	{
		this(dstream, 1, 1, 4096);
	}

	public void ReInit(InputStream dstream, String encoding, int startline,
			int startcolumn, int buffersize) throws UnsupportedEncodingException
	{
		ReInit(encoding == null ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding), startline, startcolumn, buffersize);
	}

	public void ReInit(InputStream dstream, int startline,
	int startcolumn, int buffersize)
	{
		ReInit(new InputStreamReader(dstream), startline, startcolumn, buffersize);
	}
	public void ReInit(InputStream dstream, String encoding) throws UnsupportedEncodingException
	{
		ReInit(dstream, encoding, 1, 1, 4096);
	}

	public void ReInit(InputStream dstream)
	{
		ReInit(dstream, 1, 1, 4096);
	}
	public void ReInit(InputStream dstream, String encoding, int startline,
	int startcolumn) throws UnsupportedEncodingException
	{
		ReInit(dstream, encoding, startline, startcolumn, 4096);
	}
	public void ReInit(InputStream dstream, int startline,
	int startcolumn)
	{
		ReInit(dstream, startline, startcolumn, 4096);
	}

	// When bufpos has wrapped below tokenBegin, the token is the array tail followed by the head.
	// For example, bufferSize 4096, tokenBegin 4094 and bufpos 1 join two characters from the end
	// with two from the start.
	public static String GetImage()
	  {
	     if (bufpos >= tokenBegin)
	        return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
	     else
	        return new String(buffer, tokenBegin, bufferSize - tokenBegin) +
	                              new String(buffer, 0, bufpos + 1);
	  }

	// Returns the last len characters ending at bufpos. If fewer than len precede it, the earlier
	// part is taken from the array end; for example, bufpos 1 and len 5 copy 3 from the end and 2
	// from the front.
	public static char[] GetSuffix(int len)
	{
	  char[] ret = new char[len];

	  if ((bufpos + 1) >= len)
	     System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
	  else
	  {
	     System.arraycopy(buffer, bufferSize - (len - bufpos - 1), ret, 0,
	                                                       len - bufpos - 1);
	     System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
	  }

	  return ret;
	}

	// Only the arrays are dropped; the reader stays set, so a later constructor call still throws.
	public static void Done()
	{
	  buffer = null;
	  bufline = null;
	  bufcolumn = null;
	}

	// Renumbers the current token and any backed-up characters after it (len counts both) to start
	// at newLine and newCol. Characters on the same original line as the first get newLine, with
	// columns shifted to keep their spacing, so columns 5, 6, 7 become 1, 2, 3 for newCol 1. From
	// the first line change on, each original break advances newLine and columns stay as they
	// were.
	public static void adjustBeginLineColumn(int newLine, int newCol)
	{
		int start = tokenBegin;
		int len;

		if (bufpos >= tokenBegin)
		{
			len = bufpos - tokenBegin + inBuf + 1;
		}
		else
		{
			len = bufferSize - tokenBegin + bufpos + 1 + inBuf;
		}

		int i = 0;
		int j = 0;
		int k = 0;
		int nextColDiff = 0;
		int columnDiff = 0;
		int bufLine[] = SimpleCharStream.bufline;
		int bufColumn[] = SimpleCharStream.bufcolumn;

		while (i < len && bufLine[j = start % bufferSize] == bufLine[k = ++start % bufferSize])
		{
			bufLine[j] = newLine;
			nextColDiff = columnDiff + bufColumn[k] - bufColumn[j];
			bufColumn[j] = newCol + columnDiff;
			columnDiff = nextColDiff;
			i++;
		}

		if (i < len)
		{
			bufLine[j] = newLine++;
			bufColumn[j] = newCol + columnDiff;

			while (i++ < len)
			{
				if (bufLine[j = start % bufferSize] != bufLine[++start % bufferSize])
				{
					bufLine[j] = newLine++;
				}
				else
				{
					bufLine[j] = newLine;
				}
			}
		}

		// The shared line and column follow the last rewritten slot so later characters continue
		// from it.
		line = bufLine[j];
		column = bufColumn[j];
	}
}
