/*
 * Wraps an inflated panel layout: finds its text view, two text buttons, a remove button and two
 * separators, fills in the text and passes each click on to an optional RecordingPanelListener.
 * Callers set the button texts, where an empty text hides that button, and then call
 * updateVisibility so the separators match the buttons that are visible.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrovik.my.call.R;

public class RecordingPanelView {

    private String contentText;
    /**
     * Tag supplied by the caller and returned by getPanelType; nothing in this class reads it.
     */
    private int panelType;
    private View rootView;
    private TextView contentTextView;
    private Button firstButton;
    private Button secondButton;
    private ImageButton removeImageButton;
    private View verticalSeparator;
    private View horizontalSeparator;
    private RecordingPanelListener listener;

    /**
     * Each method is called from the click listener of the matching control set up in initViews.
     */
    public interface RecordingPanelListener {

        void onRemoveClicked();

        void onFirstClicked();

        void onSecondClicked();
    }

    public int getPanelType() {
        return panelType;
    }

    public Button getFirstButton() {
        return firstButton;
    }

    public Button getSecondButton() {
        return secondButton;
    }

    public ImageButton getRemoveButton() {
        return removeImageButton;
    }

    /**
     * TextUtils.isEmpty also accepts null, so a null or empty text clears and hides the button.
     * The separators are not updated here, so call updateVisibility afterwards.
     */
    public void setFirstButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            firstButton.setText("");
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setText(text);
            firstButton.setVisibility(View.VISIBLE);
        }
    }

    public void setSecondButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            secondButton.setText("");
            secondButton.setVisibility(View.GONE);
        } else {
            secondButton.setText(text);
            secondButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The vertical separator shows when at least one button is visible. The horizontal one copies
     * the second button's visibility, so it is hidden when only the first button shows. Returns
     * the root view so the caller can attach it.
     */
    public View updateVisibility() {
        if ((firstButton.getVisibility() == View.VISIBLE) || (secondButton.getVisibility() == View.VISIBLE)) {
            verticalSeparator.setVisibility(View.VISIBLE);
        } else {
            verticalSeparator.setVisibility(View.GONE);
        }
        horizontalSeparator.setVisibility(secondButton.getVisibility());
        return rootView;
    }

    public RecordingPanelView(int panelType, View rootView, String contentText) {
        this(panelType, rootView, contentText, null);
    }

    /**
     * The click handlers read the listener field when a click happens, so a null listener makes
     * every click do nothing.
     */
    public RecordingPanelView(int panelType, View rootView, String contentText, RecordingPanelListener listener) {
        this.panelType = panelType;
        this.rootView = rootView;
        this.contentText = contentText;
        this.listener = listener;
        initViews();
    }

    /**
     * The remove button is always made visible here, while the two text buttons keep their layout
     * visibility until their setters run.
     */
    private void initViews() {
        contentTextView = (TextView) rootView.findViewById(R.id.content_text_view);
        contentTextView.setText(contentText);
        firstButton = (Button) rootView.findViewById(R.id.first_button);
        secondButton = (Button) rootView.findViewById(R.id.second_button);
        removeImageButton = (ImageButton) rootView.findViewById(R.id.remove_image_button);
        verticalSeparator = rootView.findViewById(R.id.separator_vertical_view);
        horizontalSeparator = rootView.findViewById(R.id.separator_horizontal_view);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstClicked();
                }
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondClicked();
                }
            }
        });
        removeImageButton.setVisibility(View.VISIBLE);
        removeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveClicked();
                }
            }
        });
    }
}
