/*
 * Exposes the inherited text and typeface of CTextModel as a string with a bold flag.
 */
package datamodel.html;

import android.graphics.Typeface;

import ui.CTextModel;

public class StringModel extends CTextModel {
	public String getString() {
		return text;
	}
	public void setString(String string) {
		this.text = string;
	}
	public String replaceAll(String oldStr, String newStr){
		// oldStr is a regular expression, and the text is changed in place.
		text = text.replaceAll(oldStr, newStr);
		return text;
	}
	public boolean getIsBold(){
		return typeface.isBold();
	}
	public void setIsBold(boolean isBold){
		// Any other typeface family is replaced.
		if (isBold) {
			this.typeface = Typeface.DEFAULT_BOLD;
		}else{
			// Not bold switches to the default typeface.
			this.typeface = Typeface.DEFAULT;
		}
	}
	
	@Override
	public String toString() {
		return text;
	}
	
	
}
