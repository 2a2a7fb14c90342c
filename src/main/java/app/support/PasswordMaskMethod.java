package app.support;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Replaces the shown text with stars, keeping the source text intact.
 */
public class PasswordMaskMethod extends PasswordTransformationMethod {

    // Displays every character as '*' while keeping the underlying text.
    public static class MaskedText implements CharSequence {
        public final CharSequence source;

        public MaskedText(CharSequence source) {
            this.source = source;
        }

        @Override // java.lang.CharSequence
        public int length() {
            return this.source.length();
        }

        @Override // java.lang.CharSequence
        public char charAt(int index) {
            // Every index reads as '*', so only stars are drawn while the length still matches the
            // source.
            return '*';
        }

        @Override // java.lang.CharSequence
        public CharSequence subSequence(int start, int end) {
            // subSequence and toString return the real, unmasked text.
            return this.source.subSequence(start, end);
        }

        @Override
        public String toString() {
            return this.source.toString();
        }
    }

    @Override // android.text.method.PasswordTransformationMethod, android.text.method.TransformationMethod
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedText(source);
    }
}
