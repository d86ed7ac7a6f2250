/*
 * The 64 Base64 symbols indexed by 6-bit value, plus the padding character.
 */
package net.lorravik.tools.crypto;

/**
 * Base64 字母表与填充字符
 */
class Base64Alphabet {
	static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static final char PAD = '=';
}
