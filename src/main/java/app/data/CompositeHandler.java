/*
 * One class fills several roles, chosen by the kind value fixed at construction: it is an identity
 * Mapper, a menu callback and scroll listener that do nothing, and a diagnostics callback that
 * reports profile installation results. kind changes behaviour only in toString and the two
 * diagnostics methods; kind 11 keeps the diagnostics silent, and any other kind logs under the
 * ProfileInstaller tag. Some constructors also build helper objects as side effects, such as a
 * GestureDetector or a submitted DeferredTask, and keep no reference to them. The static helpers
 * deleteSpannedText and linePath use no instance state.
 */
package app.data;

import android.content.Context;
import android.graphics.Path;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;
import androidx.emoji2.text.EmojiSpan;

import app.camera.CameraManagerWrapper;
import app.camerainfo.CharacteristicsWrapper;
import app.gesture.GestureListener;
import app.handlers.MultiListener;
import app.jobs.DeferredTask;
import app.mapping.Mapper;
import app.quirks.QuirkSet;
import app.scroll.ScrollFeedbackListener;
import app.support.DiagnosticsCallback;
import app.support.ViewController;
import app.tasks.ConditionHelper;
import app.tasks.ModeSetting;
import app.tasks.TaskRunner;

public class CompositeHandler implements Mapper, MenuPresenter.Callback, ScrollFeedbackListener, DiagnosticsCallback {
    /**
     * Chooses the branch taken in toString, onProfileCompressed and onResultReceived; it is final,
     * so a handler keeps one role for its whole life.
     */
    public final int kind;

    public static CompositeHandler instance;

    public CompositeHandler(int kind) {
        this.kind = kind;
    }

    public CompositeHandler(QuirkSet quirks) {
        this.kind = 23;
        quirks.contains(UseTorchAsFlashQuirk.class);
    }

    /**
     * Sets kind 26; on API 30 and above it builds a ViewController with kind 25, otherwise a
     * nested CompositeHandler with kind 25.
     */
    public CompositeHandler(View view) {
        this.kind = 26;
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewController(25, view);
        } else {
            new CompositeHandler(25, view);
        }
    }

    public CompositeHandler(int i, Object obj) {
        this.kind = i;
    }

    /**
     * Sets kind 19 and builds a GestureDetector whose GestureListener calls back into this
     * handler.
     */
    public CompositeHandler(Context context, MultiListener listener) {
        this.kind = 19;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        configuration.getScaledTouchSlop();
        new GestureDetector(context, new GestureListener(this));
    }

    /**
     * Sets kind 16, reads the hardware level when present, and queues a DeferredTask with kind 9
     * that carries the characteristics on TaskRunner.
     */
    public CompositeHandler(CameraManagerWrapper cameraManager, CharacteristicsWrapper characteristics, QuirkSet quirks, ConditionHelper conditionHelper, ModeSetting modeSetting) {
        this.kind = 16;
        Integer num = (Integer) characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (num != null) {
            num.intValue();
        }
        new CompositeHandler(quirks);
        TaskRunner.submit(new DeferredTask(9, characteristics));
    }


    /**
     * Deletes text around the cursor only when a EmojiSpan lies in the range, and widens the range
     * to cover each such span whole. Returns true only after a deletion.
     */
    public static boolean deleteSpannedText(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // Negative lengths or a null editable end the call at once with false, and nothing is
        // deleted.
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // Only a collapsed cursor is handled; a missing selection or a real selection range
        // returns false.
        if (start == -1 || end == -1 || start != end) {
            return false;
        }
        if (inCodePoints) {
            // Move the start back by the requested number of code points; -1 on a broken surrogate pair.
            int remaining = Math.max(beforeLength, 0);
            int textLength = editable.length();
            backward:
            {
                // Walks backward one char at a time; a low surrogate sets pendingLow, and the char
                // before it must then be a high surrogate to count as one code point.
                if (start >= 0 && textLength >= start && remaining >= 0) {
                    invalidBefore:
                    while (true) {
                        boolean pendingLow = false;
                        while (true) {
                            if (remaining == 0) {
                                break backward;
                            }
                            // Running past index 0 clamps start to 0 when fewer code points exist
                            // than requested, but fails if a low surrogate is still waiting for
                            // its high half.
                            if (--start < 0) {
                                if (pendingLow) {
                                    break invalidBefore;
                                }
                                start = 0;
                                break backward;
                            }
                            char charAt = editable.charAt(start);
                            if (pendingLow) {
                                if (!Character.isHighSurrogate(charAt)) {
                                    break invalidBefore;
                                }
                                remaining--;
                                // This break leaves only the inner loop; the outer loop clears
                                // pendingLow for the next code point. Example: in "a😀" with the
                                // cursor at 3 and beforeLength 1, index 2 is low and index 1 is
                                // high, so start ends at 1.
                                break;
                            }
                            if (!Character.isSurrogate(charAt)) {
                                remaining--;
                                continue;
                            }
                            // A high surrogate met while stepping backward has no low half after
                            // it, so the text counts as malformed.
                            if (Character.isHighSurrogate(charAt)) {
                                break invalidBefore;
                            }
                            pendingLow = true;
                        }
                    }
                }
                start = -1;
            }
            // Move the end forward by the requested number of code points; -1 on a broken surrogate pair.
            int remainingAfter = Math.max(afterLength, 0);
            int newEnd = editable.length();
            forward:
            {
                // newEnd holds the text length during the walk and becomes the final end only on
                // success.
                if (end >= 0 && newEnd >= end && remainingAfter >= 0) {
                    invalidAfter:
                    while (true) {
                        boolean pendingHigh = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                newEnd = end;
                                break forward;
                            }
                            // Reaching the end of the text stops early with newEnd still at the
                            // text length, unless a high surrogate is waiting for its low half.
                            if (end >= newEnd) {
                                if (pendingHigh) {
                                    break invalidAfter;
                                }
                                break forward;
                            }
                            char charAt = editable.charAt(end);
                            if (pendingHigh) {
                                if (!Character.isLowSurrogate(charAt)) {
                                    break invalidAfter;
                                }
                                remainingAfter--;
                                end++;
                                break;
                            }
                            if (!Character.isSurrogate(charAt)) {
                                remainingAfter--;
                                end++;
                                continue;
                            }
                            // A low surrogate with no high surrogate before it is malformed when
                            // moving forward.
                            if (Character.isLowSurrogate(charAt)) {
                                break invalidAfter;
                            }
                            // Steps past the high half; the next char must be a low surrogate to
                            // complete the code point.
                            end++;
                            pendingHigh = true;
                        }
                    }
                }
                newEnd = -1;
            }
            // Any broken surrogate pair on either side aborts with false before the span search.
            if (start == -1 || newEnd == -1) {
                return false;
            }
            end = newEnd;
        } else {
            // Char mode clamps to the text bounds; for example, a cursor at 2 with beforeLength 5
            // gives start 0.
            start = Math.max(start - beforeLength, 0);
            end = Math.min(end + afterLength, editable.length());
        }
        // Each EmojiSpan that getSpans reports for the range stretches it outward to that span's
        // own bounds, so a glyph is removed entirely or not at all.
        EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                start = Math.min(spanStart, start);
                end = Math.max(spanEnd, end);
            }
            // Clamped again because a widened span bound could lie outside the text range.
            int max = Math.max(start, 0);
            int min = Math.min(end, editable.length());
            // The delete is wrapped in a batch edit on the connection, so it is grouped as one
            // edit.
            connection.beginBatchEdit();
            editable.delete(max, min);
            connection.endBatchEdit();
            return true;
        }
        // When there is no EmojiSpan, nothing is deleted and false tells the caller so.
        return false;
    }

    private final void releaseResources() {
    }

    private final void dispatchEvent(int i, Object obj) {
    }

    /**
     * Builds a new Path holding one straight segment from (x1, y1) to (x2, y2).
     */
    public static Path linePath(
            float x1,
            float y1,
            float x2,
            float y2
    ) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);

        return path;
    }

    /**
     * Identity mapping: the argument is returned unchanged.
     */
    @Override
    public Object apply(Object obj) {
        return obj;
    }

    /**
     * Returning false leaves submenu opening unhandled here.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean z) {
    }

    @Override
    public void onScrollLimit(int i, int i2, int i3, boolean z) {
    }

    @Override
    public void onScrollProgress(int i, int i2, int i3, int i4) {
    }

    /**
     * Only kind 28 prints "<NULL>"; every other kind uses Object's default form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 28:
                return "<NULL>";
            default:
                return super.toString();
        }
    }

    @Override
    public void onProfileCompressed() {
        switch (this.kind) {
            case 11:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                return;
        }
    }

    /**
     * The code i is mapped to a result name, and unlisted codes such as 9 give an empty message.
     */
    @Override
    public void onResultReceived(int i, Object obj) {
        switch (this.kind) {
            case 11:
                return;
            default:
                String str;
                switch (i) {
                    case 1:
                        str = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        str = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        str = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        str = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        str = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        str = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        str = "";
                        break;
                }
                // Codes 6, 7 and 8 are logged as errors with obj as the cause, so for them obj
                // must be a Throwable or null, or the cast throws ClassCastException. For example,
                // i = 7 logs RESULT_IO_EXCEPTION at error level, and every other code logs at
                // debug level.
                if (i != 6 && i != 7) {
                    if (i != 8) {
                        Log.d("ProfileInstaller", str);
                        return;
                    }
                }
                Log.e("ProfileInstaller", str, (Throwable) obj);
                return;
        }
    }
}
