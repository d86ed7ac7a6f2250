/*
 * Decodes Base64 text from a source stream into bytes on demand. read hands out bytes from a small
 * decoded buffer and, once it is used up, calls fillBuffer to pull the next four-character group.
 * Carriage returns and line feeds are skipped, and any other character outside the alphabet raises
 * IOException. A group ending in padding must be the last one, so eof is set after it and later
 * reads return -1.
 */
package net.lorravik.tools.crypto;

import java.io.IOException;
import java.io.InputStream;

class Base64InputStream extends InputStream {
	private InputStream source;
	private int[] buffer;
	private int pos = 0;
	private boolean eof = false;

	public Base64InputStream ( InputStream source ) {
		this.source = source;
	}
	// 读取一组4个Base64字符，解码为1~3个字节
	private void fillBuffer () throws IOException {
		char[] tmp = new char[4];
		int count = 0;
		int cnt = 0;
		while ( true ) {
			int i = source.read();
			if ( i == -1 ) {
				// Reaching the end of the source in the middle of a group means the input is
				// truncated.
				if ( count != 0 ) throw new IOException( "Bad base64 stream" );
				buffer = new int[0];
				eof = true;
				return;
			}
			char c = (char)i;
			if ( Base64Alphabet.CHARS.indexOf( c ) != -1 || c == Base64Alphabet.PAD ) {
				tmp[count++] = c;
				if ( count == 4 ) break;
			} else {
				if ( c != '\r' && c != '\n' ) throw new IOException(
						"Bad base64 stream" );
			}
		}
		boolean endPad = false;
		// Once a pad is seen, any later non-pad character in the same group is rejected, so
		// padding can only close a group.
		for ( int j = 0; j < 4; j++ ) {
			if ( tmp[j] != Base64Alphabet.PAD ) {
				if ( endPad ) throw new IOException( "Bad base64 stream" );
			} else {
				if ( !endPad ) endPad = true;
			}
		}
		cnt = 3;
		if ( tmp[3] == Base64Alphabet.PAD ) {
			// After a padded group, only line breaks may follow before the end of the source.
			int i = source.read();
			while ( i == '\r' || i == '\n' ) i = source.read();
			if ( i != -1 ) throw new IOException( "Bad base64 stream" );
			eof = true;
			if ( tmp[2] == Base64Alphabet.PAD ) cnt = 1;
			else
				cnt = 2;
		}
		// Each index takes 6 bits, with the first character highest. For indices 1,2,3,4, val is
		// 270532 and the emitted bytes are 4, 32 and 196.
		int val = 0;
		for ( int k = 0; k < 4; k++ ) {
			if ( tmp[k] != Base64Alphabet.PAD )
				val |= Base64Alphabet.CHARS.indexOf( tmp[k] ) << 6
						* ( 3 - k );
		}
		buffer = new int[cnt];
		for ( int m = 0; m < cnt; m++ ) {
			buffer[m] = val >>> 8 * ( 2 - m ) & 0xFF;
		}
	}
	@Override
	public void close () throws IOException {
		source.close();
	}
	@Override
	public int read () throws IOException {
		int res = -1;
		if ( buffer == null || pos == buffer.length ) {
			if ( eof ) return res;
			fillBuffer();
			// An empty buffer marks a clean end of input, so null is kept and -1 is returned.
			if ( buffer.length == 0 ) {
				buffer = null;
				return res;
			}
			pos = 0;
		}
		res = buffer[pos++];
		return res;
	}
}
