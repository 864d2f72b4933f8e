/*
 * Inflates a keyboard layout into this RelativeLayout and binds its key buttons: 26 letter keys, a
 * style key and a back key. A click on any key is reported to one IndexListener as a fixed integer
 * code. While a key is held, a separate touch listener shows that key's preview view and hides it
 * on any other touch action. The enabled state is kept in keysEnabled and copied onto every
 * button, and four single-letter enable methods can turn keys back on one at a time. The style
 * key's image can step through six frames forward or backward, using delayed posts timed from a
 * shared resource integer.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.IndexListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

public class NewStyleKey extends RelativeLayout {
    /**
     * Preview containers, one per key, looked up in initViews. Only the touch listeners change
     * their visibility: VISIBLE while the key is held and previews are on, INVISIBLE otherwise.
     */
    private RelativeLayout keyQPreview, keyWPreview, keyEPreview, keyRPreview, keyTPreview,
            keyYPreview, keyUPreview, keyIPreview, keyOPreview, keyPPreview, keyAPreview, keySPreview,
            keyDPreview, keyFPreview, keyGPreview, keyHPreview, keyJPreview, keyKPreview, keyLPreview,
            keyZPreview, keyXPreview, keyCPreview, keyVPreview, keyBPreview, keyNPreview, keyMPreview,
            keyStylePreview, keyBackPreview;
    /**
     * The 28 pressable keys. Each one gets a click listener that sends a code and a touch listener
     * that drives its preview, and setKeysEnabled toggles enabled and clickable on all of them.
     */
    private ImageButton keyQButton, keyWButton, keyEButton, keyRButton, keyTButton, keyYButton, keyUButton,
            keyIButton, keyOButton, keyPButton, keyAButton, keySButton, keyDButton, keyFButton,
            keyGButton, keyHButton, keyJButton, keyKButton, keyLButton, keyZButton, keyXButton,
            keyCButton, keyVButton, keyBButton, keyNButton, keyMButton, keyStyleButton, keyBackButton;
    /**
     * Image inside the style key. Its drawable is what startRotation and startReverseRotation
     * replace, frame by frame.
     */
    private ImageView keyStyleImage;
    /**
     * Preview label and key label for each letter, bound by id in initViews. None is read or
     * changed anywhere else in this class.
     */
    private TextView keyQPreviewText, keyWPreviewText, keyEPreviewText, keyRPreviewText, keyTPreviewText,
            keyYPreviewText, keyUPreviewText, keyIPreviewText, keyOPreviewText, keyPPreviewText,
            keyAPreviewText, keySPreviewText, keyDPreviewText, keyFPreviewText, keyGPreviewText,
            keyHPreviewText, keyJPreviewText, keyKPreviewText, keyLPreviewText, keyZPreviewText,
            keyXPreviewText, keyCPreviewText, keyVPreviewText, keyBPreviewText, keyNPreviewText,
            keyMPreviewText, keyQText, keyWText, keyEText, keyRText, keyTText, keyYText, keyUText, keyIText,
            keyOText, keyPText, keyAText, keySText, keyDText, keyFText, keyGText, keyHText, keyJText,
            keyKText, keyLText, keyZText, keyXText, keyCText, keyVText, keyBText, keyNText, keyMText;
    /**
     * Kept from initViews so the delayed rotation runnables can resolve drawable ids by name long
     * after construction.
     */
    private Context context;
    /**
     * Receiver of every key code. It may be null, and each click handler checks for null before
     * calling it, so clicks before setOnKeyboardActionListener are dropped quietly.
     */
    private IndexListener keyActionListener;

    /**
     * Controls only whether a press shows a preview. Hiding on release runs whatever this value
     * is, so turning it off while a key is held still lets that preview close.
     */
    private boolean previewEnabled = true;
    /**
     * Value returned by isKeyEnabled for any code other than the four letters it checks one by
     * one. It changes only in setKeysEnabled, not in the single-key enable methods.
     */
    private boolean keysEnabled = true;

    /**
     * Constructor for views created in code. All three constructors run initViews, so the view is
     * fully bound however it is built.
     */
    public NewStyleKey(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Constructor used when the view is inflated from XML with attributes.
     */
    public NewStyleKey(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    /**
     * Constructor with a default style attribute. Binding matches the other two constructors.
     */
    public NewStyleKey(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds the child hierarchy, then caches each key's views. Every other method dereferences
     * these fields, so this must finish before any listener or public method runs.
     */
    private void initViews(Context cxt) {
        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = LayoutInflater.from(cxt);
        // Passing this as the root attaches the inflated children directly to this layout. The
        // layout id is looked up by name through ScreenResourceUtils, not taken from R.layout.
        inflater.inflate(ScreenResourceUtils.getLayoutId(cxt, "new_keyboard_view"), this);

        // Saved only after inflation. It is later used inside posted runnables, where the
        // constructor argument is out of scope.
        context = cxt;

        // Init previews and keys
        keyQPreview = findViewById(R.id.preview_key_q);
        // Every letter follows the same four lookups: preview container, button, preview text and
        // key text. A missing id leaves that field null.
        keyQButton = findViewById(R.id.btn_key_q);
        keyQPreviewText = findViewById(R.id.text_preview_key_q);
        keyQText = findViewById(R.id.text_key_q);

        keyWPreview = findViewById(R.id.preview_key_w);
        keyWButton = findViewById(R.id.btn_key_w);
        keyWPreviewText = findViewById(R.id.text_preview_key_w);
        keyWText = findViewById(R.id.text_key_w);

        keyEPreview = findViewById(R.id.preview_key_e);
        keyEButton = findViewById(R.id.btn_key_e);
        keyEPreviewText = findViewById(R.id.text_preview_key_e);
        keyEText = findViewById(R.id.text_key_e);

        keyRPreview = findViewById(R.id.preview_key_r);
        keyRButton = findViewById(R.id.btn_key_r);
        keyRPreviewText = findViewById(R.id.text_preview_key_r);
        keyRText = findViewById(R.id.text_key_r);

        keyTPreview = findViewById(R.id.preview_key_t);
        keyTButton = findViewById(R.id.btn_key_t);
        keyTPreviewText = findViewById(R.id.text_preview_key_t);
        keyTText = findViewById(R.id.text_key_t);

        keyYPreview = findViewById(R.id.preview_key_y);
        keyYButton = findViewById(R.id.btn_key_y);
        keyYPreviewText = findViewById(R.id.text_preview_key_y);
        keyYText = findViewById(R.id.text_key_y);

        keyUPreview = findViewById(R.id.preview_key_u);
        keyUButton = findViewById(R.id.btn_key_u);
        keyUPreviewText = findViewById(R.id.text_preview_key_u);
        keyUText = findViewById(R.id.text_key_u);

        keyIPreview = findViewById(R.id.preview_key_i);
        keyIButton = findViewById(R.id.btn_key_i);
        keyIPreviewText = findViewById(R.id.text_preview_key_i);
        keyIText = findViewById(R.id.text_key_i);

        keyOPreview = findViewById(R.id.preview_key_o);
        keyOButton = findViewById(R.id.btn_key_o);
        keyOPreviewText = findViewById(R.id.text_preview_key_o);
        keyOText = findViewById(R.id.text_key_o);

        keyPPreview = findViewById(R.id.preview_key_p);
        keyPButton = findViewById(R.id.btn_key_p);
        keyPPreviewText = findViewById(R.id.text_preview_key_p);
        keyPText = findViewById(R.id.text_key_p);

        keyAPreview = findViewById(R.id.preview_key_a);
        keyAButton = findViewById(R.id.btn_key_a);
        keyAPreviewText = findViewById(R.id.text_preview_key_a);
        keyAText = findViewById(R.id.text_key_a);

        keySPreview = findViewById(R.id.preview_key_s);
        keySButton = findViewById(R.id.btn_key_s);
        keySPreviewText = findViewById(R.id.text_preview_key_s);
        keySText = findViewById(R.id.text_key_s);

        keyDPreview = findViewById(R.id.preview_key_d);
        keyDButton = findViewById(R.id.btn_key_d);
        keyDPreviewText = findViewById(R.id.text_preview_key_d);
        keyDText = findViewById(R.id.text_key_d);

        keyFPreview = findViewById(R.id.preview_key_f);
        keyFButton = findViewById(R.id.btn_key_f);
        keyFPreviewText = findViewById(R.id.text_preview_key_f);
        keyFText = findViewById(R.id.text_key_f);

        keyGPreview = findViewById(R.id.preview_key_g);
        keyGButton = findViewById(R.id.btn_key_g);
        keyGPreviewText = findViewById(R.id.text_preview_key_g);
        keyGText = findViewById(R.id.text_key_g);

        keyHPreview = findViewById(R.id.preview_key_h);
        keyHButton = findViewById(R.id.btn_key_h);
        keyHPreviewText = findViewById(R.id.text_preview_key_h);
        keyHText = findViewById(R.id.text_key_h);

        keyJPreview = findViewById(R.id.preview_key_j);
        keyJButton = findViewById(R.id.btn_key_j);
        keyJPreviewText = findViewById(R.id.text_preview_key_j);
        keyJText = findViewById(R.id.text_key_j);

        keyKPreview = findViewById(R.id.preview_key_k);
        keyKButton = findViewById(R.id.btn_key_k);
        keyKPreviewText = findViewById(R.id.text_preview_key_k);
        keyKText = findViewById(R.id.text_key_k);

        keyLPreview = findViewById(R.id.preview_key_l);
        keyLButton = findViewById(R.id.btn_key_l);
        keyLPreviewText = findViewById(R.id.text_preview_key_l);
        keyLText = findViewById(R.id.text_key_l);

        keyZPreview = findViewById(R.id.preview_key_z);
        keyZButton = findViewById(R.id.btn_key_z);
        keyZPreviewText = findViewById(R.id.text_preview_key_z);
        keyZText = findViewById(R.id.text_key_z);

        keyXPreview = findViewById(R.id.preview_key_x);
        keyXButton = findViewById(R.id.btn_key_x);
        keyXPreviewText = findViewById(R.id.text_preview_key_x);
        keyXText = findViewById(R.id.text_key_x);

        keyCPreview = findViewById(R.id.preview_key_c);
        keyCButton = findViewById(R.id.btn_key_c);
        keyCPreviewText = findViewById(R.id.text_preview_key_c);
        keyCText = findViewById(R.id.text_key_c);

        keyVPreview = findViewById(R.id.preview_key_v);
        keyVButton = findViewById(R.id.btn_key_v);
        keyVPreviewText = findViewById(R.id.text_preview_key_v);
        keyVText = findViewById(R.id.text_key_v);

        keyBPreview = findViewById(R.id.preview_key_b);
        keyBButton = findViewById(R.id.btn_key_b);
        keyBPreviewText = findViewById(R.id.text_preview_key_b);
        keyBText = findViewById(R.id.text_key_b);

        keyNPreview = findViewById(R.id.preview_key_n);
        keyNButton = findViewById(R.id.btn_key_n);
        keyNPreviewText = findViewById(R.id.text_preview_key_n);
        keyNText = findViewById(R.id.text_key_n);

        keyMPreview = findViewById(R.id.preview_key_m);
        keyMButton = findViewById(R.id.btn_key_m);
        keyMPreviewText = findViewById(R.id.text_preview_key_m);
        keyMText = findViewById(R.id.text_key_m);

        // The style key has an image instead of a text label, and no preview text.
        keyStylePreview = findViewById(R.id.preview_key_style);
        keyStyleButton = findViewById(R.id.btn_key_style);
        keyStyleImage = findViewById(R.id.btn_key_style_img);

        // The back key has only a preview container and a button, with no labels.
        keyBackPreview = findViewById(R.id.preview_key_back);
        keyBackButton = findViewById(R.id.btn_key_back);

        // Must come after all lookups, because both setup methods call methods on the button
        // fields. A null button from a missing id would throw here.
        setPreviewTouchListeners();
        setKeyClickListeners();
    }

    /**
     * Gives each key a fixed code. The top row Q to P sends 10 to 19, the middle row A to L sends
     * 20 to 28, the bottom row Z to M sends 31 to 37, the style key sends 30 and back sends 38. No
     * key sends 29.
     */
    private void setKeyClickListeners() {
        keyQButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    // Q is the first top-row code, 10. Each key to its right adds one, up to P at
                    // 19.
                    keyActionListener.onIndex(10);
                }
            }
        });
        keyWButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(11);
                }
            }
        });
        keyEButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(12);
                }
            }
        });
        keyRButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(13);
                }
            }
        });
        keyTButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(14);
                }
            }
        });
        keyYButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(15);
                }
            }
        });
        keyUButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(16);
                }
            }
        });
        keyIButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(17);
                }
            }
        });
        keyOButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(18);
                }
            }
        });
        keyPButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(19);
                }
            }
        });
        keyAButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    // A starts the middle row at 20. isKeyEnabled uses this same code to report
                    // A's own state.
                    keyActionListener.onIndex(20);
                }
            }
        });
        keySButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    // Code 21 for S also appears in isKeyEnabled.
                    keyActionListener.onIndex(21);
                }
            }
        });
        keyDButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(22);
                }
            }
        });
        keyFButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(23);
                }
            }
        });
        keyGButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(24);
                }
            }
        });
        keyHButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(25);
                }
            }
        });
        keyJButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(26);
                }
            }
        });
        keyKButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(27);
                }
            }
        });
        keyLButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(28);
                }
            }
        });
        keyZButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    // The bottom row starts at 31, not 29, so Z is 31 and M is 37.
                    keyActionListener.onIndex(31);
                }
            }
        });
        keyXButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(32);
                }
            }
        });
        keyCButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    // Code 33 for C matches the branch in isKeyEnabled that reads keyCButton.
                    keyActionListener.onIndex(33);
                }
            }
        });
        keyVButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(34);
                }
            }
        });
        keyBButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(35);
                }
            }
        });
        keyNButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(36);
                }
            }
        });
        keyMButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    keyActionListener.onIndex(37);
                }
            }
        });

        keyBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    // Back is 38, the code right after M's 37.
                    keyActionListener.onIndex(38);
                }
            }
        });

        keyStyleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyActionListener != null) {
                    // Style is 30, the code that falls between the middle and bottom letter rows.
                    keyActionListener.onIndex(30);
                }
            }
        });
    }

    /**
     * Adds a preview touch listener to each of the 28 keys. Every listener uses the same rule and
     * differs only in which preview it shows or hides.
     */
    private void setPreviewTouchListeners() {
        keyQButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN and MOVE both count as held, so dragging across the key keeps the preview
                // up. Any other action, such as UP or CANCEL, goes to the else branch. For
                // example, a tap on Q gives DOWN, which shows keyQPreview, then UP, which hides
                // it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    // With previews off, a press shows nothing. The release still runs the else
                    // branch, which is harmless because the preview is already invisible.
                    if (previewEnabled) {
                        keyQPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Runs on any action that is not DOWN or MOVE. A gesture cancelled by a parent
                    // still hides the preview here.
                    keyQPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        // Same show and hide rule as Q, applied to the W preview.
        keyWButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyWPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyWPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyEButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyEPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyEPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyRButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyRPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyRPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyTButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyTPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyTPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyYButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyYPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyYPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyUButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyUPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyUPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyIButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyIPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyIPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyOButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyOPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyOPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyPButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyPPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyPPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        // The A listener is set here like the others. Previews still depend on the button being
        // enabled, because a View only calls its OnTouchListener while it is enabled.
        keyAButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyAPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyAPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keySButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keySPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keySPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyDButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyDPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyDPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyFButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyFPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyFPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyGButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyGPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyGPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyHButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyHPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyHPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyJButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyJPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyJPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyKButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyKPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyKPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyLButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyLPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyLPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyZButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyZPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyZPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyXButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyXPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyXPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyCButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyCPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyCPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyVButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyVPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyVPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyBButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyBPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyBPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyNButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyNPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyNPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        keyMButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyMPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyMPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });

        // The style key's preview follows the same rule. Its click handler sends 30, separate from
        // any rotation of its image.
        keyStyleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyStylePreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyStylePreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });
        // The back key's preview follows the same rule. Returning false lets the button's own
        // click handling run, so code 38 is still sent on release.
        keyBackButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (previewEnabled) {
                        keyBackPreview.setVisibility(View.VISIBLE);
                    }
                } else {
                    keyBackPreview.setVisibility(View.INVISIBLE);
                }
                // It's also necessary to return false here to tell the system
                // that it needs to continue doing standard button event processing.
                return false;
            }
        });
    }

    /**
     * Turns A back on after setKeysEnabled(false) without changing keysEnabled. Afterwards
     * isKeyEnabled(20) is true while isKeyEnabled(10) stays false.
     */
    public void enableKeyA() {
        keyAButton.setClickable(true);
        keyAButton.setEnabled(true);
    }

    /**
     * Turns only C back on. isKeyEnabled(33) then reads true from the button itself.
     */
    public void enableKeyC() {
        keyCButton.setClickable(true);
        keyCButton.setEnabled(true);
    }

    /**
     * Turns only P back on. isKeyEnabled(19) reads its state directly.
     */
    public void enableKeyP() {
        keyPButton.setClickable(true);
        keyPButton.setEnabled(true);
    }

    /**
     * Turns only S back on. isKeyEnabled(21) reflects the change.
     */
    public void enableKeyS() {
        keySButton.setClickable(true);
        keySButton.setEnabled(true);
    }

    /**
     * Takes a click code. For 20, 21, 19 and 33, the codes of A, S, P and C, it reads that
     * button's current enabled state. Any other code returns the shared keysEnabled flag, so a
     * code that no key sends, such as 29, still returns that flag.
     */
    public boolean isKeyEnabled(int keyIndex) {
        // If reading a button throws, for example because its field is null, the catch falls
        // through to return keysEnabled.
        try {
            if (keyIndex == 20) {
                return keyAButton.isEnabled();
            } else if (keyIndex == 21) {
                return keySButton.isEnabled();
            } else if (keyIndex == 19) {
                return keyPButton.isEnabled();
            } else if (keyIndex == 33) {
                return keyCButton.isEnabled();
            }
        } catch (Exception ignore) {
        }
        // Per-key state is tracked only for the four letters with enable methods. Every other key
        // is assumed to match the last setKeysEnabled call.
        return keysEnabled;
    }

    /**
     * Returns the flag set by setPreviewEnabled. It is not affected by setKeysEnabled.
     */
    public boolean isPreviewEnabled() {
        return this.previewEnabled;
    }

    /**
     * Empty hook. Calling it changes nothing in this view.
     */
    public void onShown() { }



    /**
     * Empty hook, the counterpart of onShown, with no effect here.
     */
    public void onHidden() { }

    /**
     * Schedules frames 1 to 6 of the style image at equal steps across card_flip_time_full. If the
     * integer were 600, the frames would land at 100, 200 and so on up to 600 ms. With 500,
     * integer division gives a step of 83, so the last frame lands at 498 ms.
     */
    public void startRotation() {
        // A Handler made with no arguments binds to the calling thread's Looper, so this must be
        // called on a thread that has one, such as the UI thread.
        Handler handler0 = new Handler();
        handler0.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First frame, one step in. Each drawable id is resolved by name when the runnable
                // fires, not when it is posted.
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_1"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6);

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each post multiplies the same step, so the delays stay evenly spaced even after
                // rounding.
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_2"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 2);

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_3"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 3);

        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Frame 4 at four steps. Nothing in this class removes pending posts, so starting
                // the reverse sequence now would interleave frames from both runs.
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_4"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 4);

        Handler handler4 = new Handler();
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_5"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 5);

        Handler handler5 = new Handler();
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The last delay is six steps, which equals card_flip_time_full only when that
                // value divides evenly by 6. The image is left on frame 6.
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_6"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 6);
    }

    /**
     * Plays the frames back from 5 down to 0 with the same timing as startRotation. It starts at 5
     * because frame 6 is where the forward run ends, and it finishes on frame 0.
     */
    public void startReverseRotation() {
        Handler handler0 = new Handler();
        handler0.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First reverse frame is 5, one step in. It uses the same step derived from
                // card_flip_time_full.
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_5"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6);

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_4"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 2);

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_3"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 3);

        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Frame 2 at four steps, mirroring frame 4 in the forward sequence.
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_2"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 4);

        Handler handler4 = new Handler();
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_1"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 5);

        Handler handler5 = new Handler();
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Final frame 0, a drawable the forward sequence never sets.
                keyStyleImage.setImageResource(ScreenResourceUtils.getDrawableId(context, "key_rotation_0"));
            }
        }, (getResources().getInteger(R.integer.card_flip_time_full) / 6) * 6);
    }

    /**
     * Stores the flag for isKeyEnabled, then applies it to all 28 buttons. Disabling also stops
     * previews, since disabled views skip their touch listeners.
     */
    public void setKeysEnabled(boolean enabled) {
        this.keysEnabled = enabled;

        // Covers every letter plus back and style, the same set that has click listeners.
        keyQButton.setEnabled(enabled);
        keyWButton.setEnabled(enabled);
        keyEButton.setEnabled(enabled);
        keyRButton.setEnabled(enabled);
        keyTButton.setEnabled(enabled);
        keyYButton.setEnabled(enabled);
        keyUButton.setEnabled(enabled);
        keyIButton.setEnabled(enabled);
        keyOButton.setEnabled(enabled);
        keyPButton.setEnabled(enabled);
        keyAButton.setEnabled(enabled);
        keySButton.setEnabled(enabled);
        keyDButton.setEnabled(enabled);
        keyFButton.setEnabled(enabled);
        keyGButton.setEnabled(enabled);
        keyHButton.setEnabled(enabled);
        keyJButton.setEnabled(enabled);
        keyKButton.setEnabled(enabled);
        keyLButton.setEnabled(enabled);
        keyZButton.setEnabled(enabled);
        keyXButton.setEnabled(enabled);
        keyCButton.setEnabled(enabled);
        keyVButton.setEnabled(enabled);
        keyBButton.setEnabled(enabled);
        keyNButton.setEnabled(enabled);
        keyMButton.setEnabled(enabled);
        keyBackButton.setEnabled(enabled);
        keyStyleButton.setEnabled(enabled);

        // Clickable is set to match enabled. The single-key enable methods set both as well, so
        // either path leaves a key consistent.
        keyQButton.setClickable(enabled);
        keyWButton.setClickable(enabled);
        keyEButton.setClickable(enabled);
        keyRButton.setClickable(enabled);
        keyTButton.setClickable(enabled);
        keyYButton.setClickable(enabled);
        keyUButton.setClickable(enabled);
        keyIButton.setClickable(enabled);
        keyOButton.setClickable(enabled);
        keyPButton.setClickable(enabled);
        keyAButton.setClickable(enabled);
        keySButton.setClickable(enabled);
        keyDButton.setClickable(enabled);
        keyFButton.setClickable(enabled);
        keyGButton.setClickable(enabled);
        keyHButton.setClickable(enabled);
        keyJButton.setClickable(enabled);
        keyKButton.setClickable(enabled);
        keyLButton.setClickable(enabled);
        keyZButton.setClickable(enabled);
        keyXButton.setClickable(enabled);
        keyCButton.setClickable(enabled);
        keyVButton.setClickable(enabled);
        keyBButton.setClickable(enabled);
        keyNButton.setClickable(enabled);
        keyMButton.setClickable(enabled);
        keyBackButton.setClickable(enabled);
        keyStyleButton.setClickable(enabled);
    }

    /**
     * Replaces any earlier listener. Passing null is allowed and makes every key press a no-op,
     * thanks to the null check in each click handler.
     */
    public void setOnKeyboardActionListener(IndexListener indexListener) {
        this.keyActionListener = indexListener;
    }

    /**
     * Sets the preview flag and also calls setKeysEnabled with the same value, so
     * setPreviewEnabled(false) disables input as well. A later setKeysEnabled(true) turns the keys
     * back on but leaves previews off.
     */
    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
        setKeysEnabled(enabled);
    }
}
