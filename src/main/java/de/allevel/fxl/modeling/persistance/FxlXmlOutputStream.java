/*
 * Pretty-prints an XML byte stream on its way to a wrapped OutputStream, adding newlines and
 * indentation. write(int) holds back one byte, so each byte is handled together with the byte
 * after it; this lookahead is how "</" is recognised. The private write tracks whether it is
 * inside a tag, an attribute value or a comment, and keeps nesting depth in layerCount. Spaces
 * between attributes become line breaks, and line breaks inside values become character
 * references. flush and close emit the held byte, so close must be called for the output to be
 * complete.
 */
package de.allevel.fxl.modeling.persistance;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A stream for automatic indentation of XML elements.
 *
 */
public class FxlXmlOutputStream extends OutputStream {

	private OutputStream out;
	private int indent;
	private boolean inAttribute = false;
	private boolean inComment = false;
	private boolean inTag = false;
	private int col = 0;
	private boolean insertNewline = false;

	private boolean lastWasOpeningTag = false;

	/**
	 * Nesting depth used for indentation; each '<' raises it, and closing tags, self-closing '/'
	 * and comment ends lower it.
	 */
	private int layerCount = 0;

	public FxlXmlOutputStream(OutputStream out, int indent) {
		this.out = out;
		this.indent = indent;
	}

	@Override
	public void flush() throws IOException {
		// The held last byte is written without lookahead, so a trailing '<' cannot be recognised
		// as the start of a closing tag.
		if (currentAvailable && !currentWritten) {
			write(currentChar, 0);
			currentWritten = true;
			currentAvailable = false;
		}
		super.flush();
		out.flush();
	}
	
	private boolean currentAvailable = false;
	private int currentChar;
	private boolean nextAvailable = false;
	private int nextChar;
	private boolean currentWritten = false;
	
	@Override
	public void write(int i) throws IOException {
		// Delays each byte by one: the previous byte is processed now, with this byte as its
		// lookahead.
		if (currentAvailable) {
			nextChar = i;
			nextAvailable = true;
			write(currentChar, nextChar);
			currentChar = nextChar;
			nextAvailable = false;
			currentWritten = false;
		} else {
			currentChar = i;
			currentAvailable = true;
			currentWritten = false;
		}
	}
	private boolean decreased = false;
	private void write(int i, int next) throws IOException {

		if (i == (int)'<') {
			if (insertNewline) {
				out.write((int)'\n');
				col = 0;
			}

			/*
			 * <elem> ... <elem\>
			 */
			if (!inAttribute) {
				// For "</", depth is lowered before indenting so the closing tag lines up with its
				// opening tag; decreased stops the following '/' from lowering it again.
				if (nextAvailable && next == (int)'/') {
					decreased = true;
					layerCount--;
				}
			}

			// Only a tag at the start of a line is indented, by (layerCount-1)*indent spaces; with
			// indent 2 and depth 3, that is 4 spaces.
			if (col == 0) {
				for (int j = 0; j < (layerCount-1)*indent; j++) {
					out.write((int)' ');
					col++;
				}
			}
		}

		insertNewline = false;

		// Line breaks inside attribute values are written as the character references "&#010;" or
		// "&#013;", which are six characters wide.
		if (inAttribute && (i=='\n' || i == '\r')) {
			out.write('&');
			out.write('#');
			out.write('0');
			out.write('1');
			if (i == '\n') {
				out.write('0');
			} else {
				out.write('3');
			}
			out.write(';');
			col+=6;
		} else {
			if (i == '\n' || i == '\r') {
				col = 0;
			} else {
				col++;
			}

			out.write(i);
		}

		// Every '<' raises the depth, including the '<' of "</", which was lowered beforehand.
		if (i == (int)'<') {
			inTag = true;
			layerCount++;
			lastWasOpeningTag = true;
		} else {
			if (i == (int)'>') {
				insertNewline = true;
				inTag = false;
				// "-->" ends a comment and undoes the depth that "<!--" added.
				if (inComment && lastChar == '-' && secondLastChar == '-') {
					inComment = false;
					layerCount--;
				}
			} else if (inTag && !inComment) {
				// Uses the three previous bytes to detect "<!--"; while inside a comment, spaces
				// are not turned into line breaks.
				if (thirdLastChar == '<' && secondLastChar == '!' && lastChar == '-' && i == '-') {
					inComment = true;
				} else {
					if (!inAttribute) {
						if (i == '/') {
							/*
							 * Closing Tag.
							 */
							if(!decreased){
								layerCount--;

							}
							decreased = false;
							if (lastWasOpeningTag) {
								layerCount--;
							}
						}
					}

					if (!inAttribute) {
						// A '?' outside quotes ends tag mode, so in "<?xml ...?>" the spaces after
						// "<?" are not broken onto new lines.
						if (i == '?') {
							inTag = false;
						}
					}

					// Only double quotes delimit values here; single-quoted values are not
					// tracked.
					if (i == '"') {
						inAttribute = !inAttribute;
					}

					// The space is already written; the break and layerCount*indent spaces that
					// follow put each attribute on its own line.
					if (i == ' ' && !inAttribute) {
						out.write('\n');
						col = 0;
						for (int j = 0; j < layerCount*indent; j++) {
							out.write((int) ' ');
							col++;
						}
					}
				}
			}

			if (i != ' ') {
				lastWasOpeningTag = false;
			}
		}

		// Keeps the last three bytes for the comment checks above.
		thirdLastChar = secondLastChar;
		secondLastChar = lastChar;
		lastChar = i;

	}

	private int lastChar, secondLastChar, thirdLastChar;

	@Override
	public void close() throws IOException {
		flush();
		super.close();
		out.close();
	}

}
