/*
 * Keeps a submit button's enabled state in step with the input's length after every edit; until
 * the first edit the button keeps the state the layout gives it.
 */
package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

// Enables the button once the text is longer than 20 characters
public final class TextLengthWatcher implements TextWatcher {
    public final Button submitButton;
    public final EditText inputText;

    public TextLengthWatcher(Button submitButton, EditText inputText) {
        this.submitButton = submitButton;
        this.inputText = inputText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the length from inputText, not from s; exactly 20 characters leaves the button
        // disabled and 21 enables it.
        boolean enabled = inputText.getText().length() > 20;
        submitButton.setEnabled(enabled);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
