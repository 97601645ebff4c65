package com.jalrorel.game.yumsters;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * An editable text Item shown through an EditText. constraints: 0 any, 2 numeric, plus
 * 0x10000 for a password; other kinds are plain text.
 */
public class TextField extends Item {

	protected EditText editText = new EditText(AppCtrl.context);
	protected int iMaxSize = 0;
	protected int iConstraints = 0;

	public TextField(String label, String text, int maxSize, int constraints) {
		setLabel(label);
		setMaxSize(maxSize);
		setConstraints(constraints);
		setString(text);
		setMainView(editText);
	}

	/**
	 * The game properties table of the defence code (Item.dfnc_getHashtable), found by the
	 * command's label.
	 */
	static Object dfnc_getGameProperties(ChoiceGroup group, Command command) {
		return Item.defenceTextField.dfnc_getHashtable(command.strShortLabel);
	}

	public String getString() {
		return editText.getText().toString();
	}

	/**
	 * null clears the field. Text beyond the maximum size is cut off.
	 */
	public void setString(String text) {
		editText.setText((text != null) ? text : "");
	}

	public int getChars(char[] data) {
		final String s = getString();
		s.getChars(0, s.length(), data, 0);
		return s.length();
	}

	public void setChars(char[] data, int offset, int length) {
		setString((data != null) ? new String(data, offset, length) : null);
	}

	/**
	 * position is clamped to the text: below 0 inserts at the start, past the end appends.
	 */
	public void insert(String src, int position) {
		final int pos = Math.max(0, Math.min(position, size()));
		editText.getText().insert(pos, src);
	}

	public void insert(char[] data, int offset, int length, int position) {
		insert(new String(data, offset, length), position);
	}

	public void delete(int offset, int length) {
		editText.getText().delete(offset, offset + length);
	}

	public int getMaxSize() {
		return iMaxSize;
	}

	/**
	 * Returns the new maximum; text longer than it is cut off.
	 */
	public int setMaxSize(int maxSize) {
		iMaxSize = maxSize;
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		if (size() > maxSize) {
			editText.getText().delete(maxSize, size());
		}
		return iMaxSize;
	}

	public int size() {
		return editText.getText().length();
	}

	public int getCaretPosition() {
		return editText.getSelectionStart();
	}

	/**
	 * Numeric fields take digits; a password field hides its text.
	 */
	public void setConstraints(int constraints) {
		iConstraints = constraints;
		if ((constraints & 0xFFFF) == 2) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
				| (((constraints & 0x10000) != 0) ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
				| (((constraints & 0x10000) != 0) ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
		}
	}

	public int getConstraints() {
		return iConstraints;
	}

	/**
	 * Android's keyboards choose their own input mode.
	 */
	public void setInitialInputMode(String characterSubset) {
	}
}
