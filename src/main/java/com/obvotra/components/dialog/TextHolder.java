/*
 * Mutable holder for one string, read with getText and replaced with setText; reset leaves the
 * text unchanged.
 */
package com.obvotra.components.dialog;

/**
 * Holds a text that can be read and replaced
 *
 */
public class TextHolder {
	
	/**
	 * Holds whatever was last passed in, including null.
	 */
	private String text;

    public TextHolder(String text){
        this.text = text;
    }

    /**
     * Does nothing
     */
	public void reset() {

	}

    /**
     * Returns the actual text
     * @return The text
     */
	public String getText() {
		return text;
	}


    /**
     * Set the text
     * @param text The new text
     */
	public void setText(String text) {
		this.text = text;
	}

	
}
