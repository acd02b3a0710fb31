package com.solvalio.pdfViewer.fonts.encoding;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Glyph names of the Latin text set and the Unicode values they stand for. The table gives for each
 * name its code in StandardEncoding, MacRomanEncoding and WinAnsiEncoding (PDF 32000-1, Annex D.2);
 * the Unicode value is read through the windows-1252 or x-MacRoman charset of the JDK. Names of the
 * forms uniXXXX and uXXXX[XX] are decoded as the Adobe glyph list rules say.
 */
public class GlyphNames {
	/** name, Standard, MacRoman, WinAnsi codes (octal, "-" where the encoding lacks the glyph). */
	static final String[] LATIN = {
		"A 101 101 101", "AE 341 256 306", "Aacute - 347 301", "Acircumflex - 345 302", "Adieresis - 200 304",
		"Agrave - 313 300", "Aring - 201 305", "Atilde - 314 303", "B 102 102 102", "C 103 103 103",
		"Ccedilla - 202 307", "D 104 104 104", "E 105 105 105", "Eacute - 203 311", "Ecircumflex - 346 312",
		"Edieresis - 350 313", "Egrave - 351 310", "Eth - - 320", "Euro - - 200", "F 106 106 106", "G 107 107 107",
		"H 110 110 110", "I 111 111 111", "Iacute - 352 315", "Icircumflex - 353 316", "Idieresis - 354 317",
		"Igrave - 355 314", "J 112 112 112", "K 113 113 113", "L 114 114 114", "Lslash 350 - -", "M 115 115 115",
		"N 116 116 116", "Ntilde - 204 321", "O 117 117 117", "OE 352 316 214", "Oacute - 356 323",
		"Ocircumflex - 357 324", "Odieresis - 205 326", "Ograve - 361 322", "Oslash 351 257 330", "Otilde - 315 325",
		"P 120 120 120", "Q 121 121 121", "R 122 122 122", "S 123 123 123", "Scaron - - 212", "T 124 124 124",
		"Thorn - - 336", "U 125 125 125", "Uacute - 362 332", "Ucircumflex - 363 333", "Udieresis - 206 334",
		"Ugrave - 364 331", "V 126 126 126", "W 127 127 127", "X 130 130 130", "Y 131 131 131", "Yacute - - 335",
		"Ydieresis - 331 237", "Z 132 132 132", "Zcaron - - 216", "a 141 141 141", "aacute - 207 341",
		"acircumflex - 211 342", "acute 302 253 264", "adieresis - 212 344", "ae 361 276 346", "agrave - 210 340",
		"ampersand 046 046 046", "aring - 214 345", "asciicircum 136 136 136", "asciitilde 176 176 176",
		"asterisk 052 052 052", "at 100 100 100", "atilde - 213 343", "b 142 142 142", "backslash 134 134 134",
		"bar 174 174 174", "braceleft 173 173 173", "braceright 175 175 175", "bracketleft 133 133 133",
		"bracketright 135 135 135", "breve 306 371 -", "brokenbar - - 246", "bullet 267 245 225", "c 143 143 143",
		"caron 317 377 -", "ccedilla - 215 347", "cedilla 313 374 270", "cent 242 242 242", "circumflex 303 366 210",
		"colon 072 072 072", "comma 054 054 054", "copyright - 251 251", "currency 250 333 244", "d 144 144 144",
		"dagger 262 240 206", "daggerdbl 263 340 207", "degree - 241 260", "dieresis 310 254 250", "divide - 326 367",
		"dollar 044 044 044", "dotaccent 307 372 -", "dotlessi 365 365 -", "e 145 145 145", "eacute - 216 351",
		"ecircumflex - 220 352", "edieresis - 221 353", "egrave - 217 350", "eight 070 070 070", "ellipsis 274 311 205",
		"emdash 320 321 227", "endash 261 320 226", "equal 075 075 075", "eth - - 360", "exclam 041 041 041",
		"exclamdown 241 301 241", "f 146 146 146", "fi 256 336 -", "five 065 065 065", "fl 257 337 -",
		"florin 246 304 203", "four 064 064 064", "fraction 244 332 -", "g 147 147 147", "germandbls 373 247 337",
		"grave 301 140 140", "greater 076 076 076", "guillemotleft 253 307 253", "guillemotright 273 310 273",
		"guilsinglleft 254 334 213", "guilsinglright 255 335 233", "h 150 150 150", "hungarumlaut 315 375 -",
		"hyphen 055 055 055", "i 151 151 151", "iacute - 222 355", "icircumflex - 224 356", "idieresis - 225 357",
		"igrave - 223 354", "j 152 152 152", "k 153 153 153", "l 154 154 154", "less 074 074 074",
		"logicalnot - 302 254", "lslash 370 - -", "m 155 155 155", "macron 305 370 257", "mu - 265 265",
		"multiply - - 327", "n 156 156 156", "nine 071 071 071", "ntilde - 226 361", "numbersign 043 043 043",
		"o 157 157 157", "oacute - 227 363", "ocircumflex - 231 364", "odieresis - 232 366", "oe 372 317 234",
		"ogonek 316 376 -", "ograve - 230 362", "one 061 061 061", "onehalf - - 275", "onequarter - - 274",
		"onesuperior - - 271", "ordfeminine 343 273 252", "ordmasculine 353 274 272", "oslash 371 277 370",
		"otilde - 233 365", "p 160 160 160", "paragraph 266 246 266", "parenleft 050 050 050",
		"parenright 051 051 051", "percent 045 045 045", "period 056 056 056", "periodcentered 264 341 267",
		"perthousand 275 344 211", "plus 053 053 053", "plusminus - 261 261", "q 161 161 161",
		"question 077 077 077", "questiondown 277 300 277", "quotedbl 042 042 042", "quotedblbase 271 343 204",
		"quotedblleft 252 322 223", "quotedblright 272 323 224", "quoteleft 140 324 221", "quoteright 047 325 222",
		"quotesinglbase 270 342 202", "quotesingle 251 047 047", "r 162 162 162", "registered - 250 256",
		"ring 312 373 -", "s 163 163 163", "scaron - - 232", "section 247 244 247", "semicolon 073 073 073",
		"seven 067 067 067", "six 066 066 066", "slash 057 057 057", "space 040 040 040", "sterling 243 243 243",
		"t 164 164 164", "thorn - - 376", "three 063 063 063", "threequarters - - 276", "threesuperior - - 263",
		"tilde 304 367 230", "trademark - 252 231", "two 062 062 062", "twosuperior - - 262", "u 165 165 165",
		"uacute - 234 372", "ucircumflex - 236 373", "udieresis - 237 374", "ugrave - 235 371",
		"underscore 137 137 137", "v 166 166 166", "w 167 167 167", "x 170 170 170", "y 171 171 171",
		"yacute - - 375", "ydieresis - 330 377", "yen 245 264 245", "z 172 172 172", "zcaron - - 236",
		"zero 060 060 060" };

	/**
	 * This table holds every LATIN name plus the names added below the loop.
	 */
	private static final Map<String, Integer> CODES = new HashMap<String, Integer>();
	static {
		Charset win = Charset.forName("windows-1252");
		Charset mac = Charset.forName("x-MacRoman");
		for (String row : LATIN) {
			// Each row has exactly four fields split on single spaces: the name and three codes.
			String[] f = row.split(" ");
			int u;
			// The WinAnsi column is preferred and is read through windows-1252, so "Euro - - 200"
			// gives U+20AC.
			if (!f[3].equals("-")) {
				// A code of 0200 or more casts to a negative byte, but the charset decodes the
				// unsigned byte value.
				u = new String(new byte[] { (byte) Integer.parseInt(f[3], 8) }, win).charAt(0);
			} else if (!f[2].equals("-")) {
				// Glyphs WinAnsi lacks, such as breve, caron or fi, take their MacRoman code.
				u = new String(new byte[] { (byte) Integer.parseInt(f[2], 8) }, mac).charAt(0);
			} else {
				// Only Lslash and lslash have neither a WinAnsi nor a MacRoman code. Any other row
				// of that kind would also get 0x0142 here.
				u = f[0].equals("Lslash") ? 0x0141 : 0x0142;
			}
			CODES.put(f[0], u);
		}
		// These names have no row in LATIN.
		CODES.put("nbspace", 0x00A0);
		CODES.put("sfthyphen", 0x00AD);
		CODES.put("minus", 0x2212);
	}

	/**
	 * The Unicode value of a glyph name, or null if the name is not known. A suffix after a period
	 * ("a.sc") is dropped; uniXXXX and uXXXX..uXXXXXX give their hexadecimal value.
	 */
	public static Integer getCode(String name) {
		// A null name gives null rather than failing.
		if (name == null) {
			return null;
		}
		// An exact table match comes first.
		Integer code = CODES.get(name);
		if (code != null) {
			return code;
		}
		int dot = name.indexOf('.');
		// The name is cut at its first period, so "a.sc.alt" looks up "a". A name starting with a
		// period is not cut.
		if (dot > 0) {
			return getCode(name.substring(0, dot));
		}
		try {
			// Exactly four hex digits after "uni" are read, so "uni20AC" gives 0x20AC and
			// "uni00410042" only 0x0041. A non-hex "uniXXXX" fails to null without trying the u
			// form.
			if (name.startsWith("uni") && name.length() >= 7) {
				return Integer.valueOf(name.substring(3, 7), 16);
			}
			// Four to six hex digits after "u", so "u1F600" gives 0x1F600, a value above the char
			// range. "union" is not hex and gives null.
			if (name.startsWith("u") && name.length() >= 5 && name.length() <= 7) {
				return Integer.valueOf(name.substring(1), 16);
			}
		} catch (NumberFormatException e) {
			// not a Unicode name
		}
		return null;
	}
}
