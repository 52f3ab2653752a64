/*
 * Turns lines into arrays of fields by splitting on commas. readHeaders must run first, because
 * get finds a column by its position among the headers.
 */
package com.elnonix.chess.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads comma-separated records, one a line, with no quoting. readHeaders takes the first record
 * as the column names that get looks values up by.
 */
public class RecordReader {

	private final BufferedReader reader;
	private String[] headers = new String[0];
	private String[] values = new String[0];

	public RecordReader(InputStream in, Charset charset) {
		reader = new BufferedReader(new InputStreamReader(in, charset));
	}

	public boolean readHeaders() throws IOException {
		boolean read = readRecord();
		// On empty input, values is still the empty array here, so the headers stay empty and get
		// returns null for every column.
		headers = values;
		// Emptied so that get cannot read the header row back as data before the first readRecord.
		values = new String[0];
		return read;
	}

	/**
	 * Blank lines are skipped. Returns false at the end of the input.
	 */
	public boolean readRecord() throws IOException {
		String line;
		do {
			line = reader.readLine();
			if (line == null) {
				return false;
			}
		} while (line.trim().length() == 0);
		// A limit of -1 keeps trailing empty fields: "a,b," gives three fields, the last one
		// empty.
		values = line.split(",", -1);
		return true;
	}

	/**
	 * Null for a column the headers don't name, "" for one this record leaves out.
	 */
	public String get(String column) {
		for (int i = 0; i < headers.length; i++) {
			// Headers are compared trimmed and exactly; if a header is repeated, the first one
			// wins.
			if (headers[i].trim().equals(column)) {
				return i < values.length ? values[i].trim() : "";
			}
		}
		return null;
	}
}
