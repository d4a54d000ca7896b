/*
 * Form row for an account screen. bind shows the field's title, hint and required mark, and masks
 * password input. validate checks the trimmed input with rules picked by the bound AccountField's
 * title id. showMessage reports the result through the clearIcon view and an external error
 * TextView. setErrorView must be called before validate or showMessage, or errorText is null.
 */
package com.melrolio.monster.userinfo;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolio.gameframework.GameFramework;
import com.melrolio.monster.R;
import com.melrolio.widget.ListViewItemView;

public class AccountItemView extends ListViewItemView
{

    EditText inputField;
    ImageView clearIcon;
    private TextView titleText;
    private TextView hintText;
    private TextView markView;
    private TextView errorText;

    public AccountItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AccountItemView(Context context)
    {
        super(context);
    }

    // Non-ASCII characters count as two.
    private int byteLength(String val)
    {
        // Starts from the char count and adds one for each char at or above U+0080, so two Latin
        // letters plus one CJK character give 3 + 1 = 4.
        int length = val.length();
        for (int i = 0; i < val.length(); i++)
        {
            if (val.charAt(i) >= '\u0080')
            {
                length += 1;
            }
        }
        return length;
    }

    @Override
    protected void init()
    {
        inflateLayout(R.layout.account_list_item);

        titleText = (TextView) this.findViewById(R.id.AccountTitleText);
        inputField = (EditText) this.findViewById(R.id.InputField);
        hintText = (TextView) this.findViewById(R.id.HintText);
        markView = (TextView) this.findViewById(R.id.MarkView);
        clearIcon = (ImageView) this.findViewById(R.id.ClearInputIcon);
    }

    public void showMessageId(int id)
    {
        // An id of zero or less clears the message, and validate passes 0 when the input is
        // accepted.
        showMessage(id <= 0 ? "" : GameFramework.getString(id));
    }

    public void setErrorView(TextView textView)
    {
        errorText = textView;
    }

    public void bind(AccountField item)
    {
        super.setData(item);

        titleText.setText(item.titleId);
        hintText.setText(item.hint);
        markView.setVisibility(item.required ? View.VISIBLE : View.INVISIBLE);
        clearIcon.setVisibility(View.INVISIBLE);

        switch (item.titleId)
        {
        case R.string.hint_login_password:
        case R.string.hint_register_password:
        case R.string.hint_retake_password:
            // Only these three titles mask the input. Every other field gets a null
            // transformation, so a reused row shows plain text again.
            inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            break;

        default:
            inputField.setTransformationMethod(null);
            break;
        }
    }

    @Override
    public void setData(Object data)
    {
        bind((AccountField) data);
    }

    public void showMessage(String message)
    {
        boolean empty = TextUtils.isEmpty(message);
        clearIcon.setVisibility(View.VISIBLE);
        // An empty message means the input passed, and the icon shows the on image. Any message
        // shows the off image instead, except that a passing retake-password field hides the icon
        // altogether.
        clearIcon.setImageResource(empty ? R.drawable.btn_right_select_on : R.drawable.btn_right_select_off);

        if (empty && ((AccountField) data).titleId == R.string.hint_retake_password)
        {
            clearIcon.setVisibility(View.INVISIBLE);
        }

        if (empty)
        {
            errorText.setVisibility(View.INVISIBLE);
        }
        else
        {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
        }
    }

    boolean validate()
    {
        boolean result = true;
        int messageId = 0;
        // Hidden rows are not checked: they return true and leave their message as it was.
        if (getVisibility() == View.VISIBLE)
        {
            String value = getInput();
            int length = byteLength(value);
            switch (((AccountField) data).titleId)
            {
            case R.string.hint_login_username:
                result = value.matches(((AccountField) data).pattern);
                if (!result)
                {
                    messageId = (value.length() == 0 ? R.string.account_name_empty : R.string.account_name_invalid);
                }
                break;

            case R.string.hint_nickname:
                // Nickname is optional, and empty input passes. Otherwise it must match the
                // pattern and measure 6 to 12 by byteLength, so two CJK characters count 4 and get
                // the too-short message.
                if (value.length() > 0)
                {
                    if (!value.matches(((AccountField) data).pattern) || length < 6 || length > 12)
                    {
                        result = false;
                        messageId = (length < 6 ? R.string.account_hint_too_short : (length > 12 ? R.string.account_hint_too_long : R.string.account_hint_invalid));
                    }
                }
                break;

            case R.string.hint_login_password:
            case R.string.hint_register_password:
            case R.string.hint_retake_password:
                result = value.matches(((AccountField) data).pattern);
                if (!result)
                {
                    // The message choice here uses the plain char count, not byteLength: 5 chars
                    // is too short, 17 is too long, and anything else is invalid.
                    messageId = (value.length() < 6 ? R.string.account_password_too_short : (value.length() > 16 ? R.string.account_password_too_long
                            : R.string.account_password_invalid));
                }
                else
                {
                    // Reached only when the pattern matched. trim drops only the ends, so a space
                    // character inside the value still fails with the invalid-password message.
                    for (int index = value.length() - 1; index >= 0; index--)
                    {
                        if (Character.isSpaceChar(value.charAt(index)))
                        {
                            result = false;
                            messageId = R.string.invalid_password;
                        }
                    }
                }
                break;

            case R.string.hint_register_username:
                // Register names must match the pattern, pass GameFramework.isAllowedText, and
                // measure 6 to 12 by byteLength. "abc" measures 3 and gets the too-short message,
                // and a name of valid length that fails a check gets the generic invalid message.
                result = value.matches(((AccountField) data).pattern) && GameFramework.isAllowedText(value);
                if (!result || length < 6 || length > 12)
                {
                    result = false;
                }

                if (!result)
                {
                    messageId = (length == 0 ? R.string.account_hash_empty : (length < 6 ? R.string.account_hash_too_short
                            : (length > 12 ? R.string.account_hash_too_long : R.string.invalid_account_hash)));
                }
                break;
            }

            // This runs for every checked title, including titles with no rule, so a passing field
            // clears any older error.
            showMessageId(messageId);
        }
        return result;
    }

    public String getInput()
    {
        // Leading and trailing whitespace is dropped before any rule sees the value.
        return inputField.getText().toString().trim();
    }
}
