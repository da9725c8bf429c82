package com.Ralviro.HRMS.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** What a person does on the leave screens (pickers, tabs, list rows, sheets), for their tests. */
final class LeaveSteps {

    private LeaveSteps() {
    }

    /** A date as the screens write it (d/M/yyyy) and as the service answers it (dd/MM/yyyy). */
    static String dMy(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("d/M/yyyy"));
    }

    static String ddMMyyyy(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** Launches the screen that the last one started, failing when none was started. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = Host.run(8);
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
        }
        return Host.launch(cls, intent);
    }

    /** Chooses an item of a spinner, once its first item's choice has been handled, and lets the choice be handled. */
    static void choose(Spinner spinner, int iPosition) {
        settle();
        spinner.setSelection(iPosition);
        settle();
    }

    /** Lets the screen lay itself out and handle what that posts (e.g. a spinner's item choice). */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A tap on a view whose touch listener opens a picker. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The open date picker. */
    static DatePickerDialog datePicker() {
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /** Turns the open date picker to the date (it keeps within its bounds) and confirms it. */
    static void pickDate(LocalDate date) {
        DatePickerDialog dialog = datePicker();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        confirm(dialog);
    }

    /** Taps the positive button (OK, Yes) of a dialog. */
    static void confirm(Dialog dialog) {
        Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(
                DialogInterface.BUTTON_POSITIVE) : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void selectTab(Activity activity, String strText) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (strText.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
    }

    /** Waits until the list shows iCount rows. */
    static boolean rows(RecyclerView rv, int iCount) {
        return Host.waitFor(8, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == iCount);
    }

    /** The row at iPosition, laid out as the list shows it. */
    static View row(RecyclerView rv, int iPosition) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(iPosition).itemView;
    }

    static String text(Activity activity, int iId) {
        return text(activity.getWindow().getDecorView(), iId);
    }

    static String text(View parent, int iId) {
        return ((TextView) parent.findViewById(iId)).getText().toString();
    }

    /** Taps a row (its lyt_parent) and returns the sheet it opens. */
    static Dialog openRow(RecyclerView rv, int iPosition) {
        row(rv, iPosition).findViewById(R.id.lyt_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of a sheet or dialog. */
    static void tap(Dialog dialog, int iId) {
        dialog.findViewById(iId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
