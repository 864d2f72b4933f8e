/*
 * Draws the energy meter background for game screens and passes pause and resume on to the
 * IronSource ad SDK. updateEnergyBackground picks a drawable by name through ResourceHelper from
 * the new energy value. It uses a small image set when energySize is at most five and a big set
 * otherwise. When the caller's old value differs from the count GamePrefs returns and is not
 * negative, it saves that old value, shows an in-between image at once, and posts the final image
 * to appear 500 ms later on the same thread. Otherwise it sets the final image directly. Being a
 * plain base Activity, it gives these behaviours to any subclass.
 */
package com.cyvitia.word_royale.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ironsource.mediationsdk.IronSource;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * Extends the platform Activity directly and keeps no fields. All energy state arrives as
 * arguments or lives in GamePrefs, and the only view it touches is the one with id
 * R.id.energy_bg_image in whichever layout the subclass has set.
 */
public class ParentActivity extends Activity {
    // When the stored energy changed, a transition image is shown first and the final one after 500 ms.
    public void updateEnergyBackground(final Context baseContext, int mOldEnergy, final int energy, int energySize) {
        // Precondition: the current layout must hold an ImageView with id energy_bg_image, or the
        // immediate setImageResource calls below throw a NullPointerException or
        // ClassCastException. The caller's mOldEnergy is compared with the count from
        // getEnergyCount2, and equality is treated as no change, so no transition is drawn.
        if (GamePrefs.getEnergyCount2(baseContext) == mOldEnergy) {
            // -1 is the sentinel that every mOldEnergy >= 0 test below reads as no animation. A
            // negative value passed in by the caller also skips the animation, though it still
            // reaches setEnergyCountOld when it differs from the stored count.
            mOldEnergy = -1;
        } else {
            // This is the only GamePrefs write here, and it stores the caller's old energy, not
            // the new one; this method never saves the new energy value.
            GamePrefs.setEnergyCountOld(mOldEnergy, baseContext);
        }
        // Picks the image family by energySize. A value of 5 or less uses energy_bg_small_0 to
        // small_5, so energySize 5 with energy 3 ends on small_3. A value of 6 or more uses
        // energy_bg_big_0 to big_10. Both families are found by name through
        // ResourceHelper.getDrawableId.
        if (energySize <= 5) {
            // Cases 0 to 4 each have their own images. The default case catches 5 and above and
            // also any negative energy, and both show the full small_5 image.
            switch (energy) {
                // Energy 0 can never exceed a non-negative old value, so the only transition for
                // this level is small_0_2.
                case 0:
                    // Animated path: the in-between _2 image is set now, and the plain image for
                    // the new level replaces it after 500 ms.
                    if (mOldEnergy >= 0) {
                        // new Handler() binds to the looper of the calling thread, so this method
                        // must run on a thread with a Looper, normally the main thread. Otherwise
                        // the constructor throws before any image changes, though the GamePrefs
                        // write above has already happened.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception in the delayed update, such as findViewById
                                // returning null once the layout has changed, is caught and
                                // ignored, so the posted Runnable cannot break the looper.
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_0"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_0_2"));
                        break;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_0"));
                    // Non-animated path: only the final image is set, with no delayed post.
                    break;
                case 1:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_1"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // Transition rule for cases 1 to 4: on a rise the image one level below
                        // the new one is used, and on a fall or an equal value the image of the
                        // new level. Rising from 0 to 1 shows small_0_2, and falling from 2 to 1
                        // shows small_1_2. In both cases small_1 follows after 500 ms.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_0_2"));
                            break;
                        }
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_1_2"));
                        break;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_1"));
                    break;
                case 2:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_2"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // Example: old 1, new 2 gives small_1_2 then small_2, and old 4, new 2
                        // gives small_2_2 then small_2. The size of the jump is ignored, so a drop
                        // of two levels looks the same as a drop of one.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_1_2"));
                            break;
                        }
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_2_2"));
                        break;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_2"));
                    break;
                case 3:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_3"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // If energy equals mOldEnergy, which can happen when the stored count
                        // differs from both, the else branch shows small_3_2 just as for a fall.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_2_2"));
                            break;
                        }
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_3_2"));
                        break;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_3"));
                    break;
                case 4:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_4"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // Rising to 4 from any lower level, for example 0 to 4, shows small_3_2.
                        // Falling from 5 or more to 4 shows small_4_2.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_3_2"));
                            break;
                        }
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_4_2"));
                        break;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_4"));
                    break;
                // Reached by energy 5 and above and by negative energy. The transition is always
                // small_4_2 whatever the direction, so rising from 4 to 5 shows small_4_2 and then
                // small_5.
                default:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_5"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_4_2"));
                        break;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_small_5"));
                    break;
            }
        } else {
            // Big meter: cases 0 to 9 have their own images, and the default case (10 and above,
            // or negative) shows big_10. The transition rule matches the small meter: one level
            // below the new one on a rise, and the new level otherwise.
            switch (energy) {
                case 0:
                    // As with the small meter, energy 0 cannot exceed a non-negative old value, so
                    // big_0_2 is the only transition here. This transition lookup, and the one in
                    // the default case, pass the activity itself to getDrawableId instead of
                    // baseContext.
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_0"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(this, "energy_bg_big_0_2"));
                        return;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_0"));
                    return;
                case 1:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_1"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // Example with energySize 10: old 0, new 1 shows big_0_2 then big_1, and
                        // old 3, new 1 shows big_1_2 then big_1.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_0_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_1_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_1"));
                    return;
                case 2:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_2"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // Old 1, new 2 gives big_1_2. Old 2, new 2 with a different stored count
                        // gives big_2_2, because equal values take the else branch.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_1_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_2_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_2"));
                    return;
                case 3:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_3"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_2_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_3_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_3"));
                    return;
                case 4:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_4"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // A rise of several levels, for example 0 to 4, still shows only big_3_2
                        // before big_4, and the levels in between are not stepped through.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_3_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_4_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_4"));
                    return;
                case 5:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_5"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_4_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_5_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_5"));
                    return;
                case 6:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_6"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // Old 5, new 6 shows big_5_2 then big_6, and old 9, new 6 shows big_6_2
                        // then big_6.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_5_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_6_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_6"));
                    return;
                case 7:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_7"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_6_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_7_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_7"));
                    return;
                case 8:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_8"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // A rise to 8 shows big_7_2, and a fall or equal value at 8 shows big_8_2,
                        // with big_8 posted for 500 ms later in both cases.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_7_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_8_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_8"));
                    return;
                case 9:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_9"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        // Highest numbered case: rising to 9 shows big_8_2, and falling to 9 from
                        // 10 or more shows big_9_2.
                        if (energy > mOldEnergy) {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_8_2"));
                            return;
                        } else {
                            ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_9_2"));
                            return;
                        }
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_9"));
                    return;
                // Energy of 10 or more, and any negative energy, ends on big_10 with big_9_2 as
                // the fixed transition whatever the direction. So energySize 12 holding 11 looks
                // the same as energy 10.
                default:
                    if (mOldEnergy >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) ParentActivity.this.findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_10"));
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                        ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(this, "energy_bg_big_9_2"));
                        return;
                    }
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ResourceHelper.getDrawableId(baseContext, "energy_bg_big_10"));
                    return;
            }
        }
    }

    public void resetEnergyState() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            boolean debug = GameConstants.debugMode;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause is passed to IronSource.onPause with this activity so the mediation SDK
        // follows the screen's lifecycle. A subclass that overrides onPause must call
        // super.onPause to keep this call.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: IronSource.onResume is told each time this activity returns to the
        // foreground, provided subclasses call super.onResume.
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        try {
            boolean debug = GameConstants.debugMode;
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
