/*
 * A form row that, once set up, opens either a list picker or a date picker when tapped and writes
 * the chosen value into its text view. Each initPicker overload clears the other mode's field,
 * builds alertDialog and registers this row as the click listener. onClick checks which mode is
 * set, preselects the value currently shown, then opens the dialog. Until an initPicker call
 * succeeds, this class registers no click handling.
 */
package com.ixletia.widget.formitem;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixletia.widget.FormView;
import com.ixletia.widget.formview.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PickerItem extends FormView.ItemView implements View.OnClickListener {

    /**
     * Its text also becomes the title of the list dialog.
     */
    TextView label;

    TextView pickerText;

    /**
     * Non-null only in list mode. NumberPicker value i shows values[i].
     */
    private String[] values;

    private NumberPicker numberPicker;

    /**
     * Non-null only in date mode. It both formats the chosen date and parses the shown text back
     * when the row is tapped.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Holds either a plain dialog wrapping the NumberPicker or a DatePickerDialog, depending on
     * which initPicker ran last.
     */
    private AlertDialog alertDialog;

    private Context context;

    public PickerItem(Context context) {
        super(context);
        this.context = context;
        label = (TextView) getView().findViewById(R.id.label);
        pickerText = (TextView) getView().findViewById(R.id.text_picker);
    }

    /**
     *
     * @param context
     * @param label  label
     * @param text  text
     */
    public PickerItem(Context context, int label, int text) {
        this(context);
        this.label.setText(label);
        this.pickerText.setText(text);
    }

    /**
     *
     * @param context
     * @param label  label
     * @param text  text
     * @param labelIcon  label icon
     * @param pickerIcon  picker icon
     */
    public PickerItem(Context context, int label, int text, int labelIcon, int pickerIcon) {
        this(context, label, text);
        this.label.setCompoundDrawablesWithIntrinsicBounds(labelIcon, 0, 0, 0);
        this.label.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
        this.pickerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, pickerIcon, 0);
        this.pickerText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    public TextView getLabel() {
        return label;
    }

    public TextView getPickerText() {
        return pickerText;
    }

    /**
     * 初始化Picker，并设置显示选项
     * @param values
     */
    public void initPicker(String[] values) {
        // A null array is ignored and leaves any earlier picker in place.
        if (values != null) {
            this.values = values;
            this.dateFormat = null;
            // Builds a fresh view and dialog on each call. The title is read from label now, so
            // later label changes don't reach it.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
            numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
            // For values {"A","B","C"}, the range becomes 0..2. An empty array gives a max of -1,
            // which NumberPicker rejects.
            numberPicker.setDisplayedValues(values);
            numberPicker.setMaxValue(values.length-1);
            numberPicker.setMinValue(0);
            alertDialog = new AlertDialog.Builder(context)
                    .setTitle(label.getText())
                    .setView(view)
                    .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the field at click time, which this same call set to the array
                            // used for the picker.
                            pickerText.setText(PickerItem.this.values[numberPicker.getValue()]);
                        }
                    }).create();
            getView().setOnClickListener(this);
        }
    }

    /**
     * 初始化Picker，并设置日期格式
     * @param dateFormat
     */
    public void initPicker(SimpleDateFormat dateFormat) {
        if (dateFormat!=null) {
            this.dateFormat = dateFormat;
            this.values = null;
            // The dialog first opens on today. The Calendar c is shared with the listener and
            // reused on every selection.
            final Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH);
            int d = c.get(Calendar.DATE);
            alertDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based like Calendar.MONTH, so it passes through
                    // unchanged.
                    c.set(year,monthOfYear,dayOfMonth);
                    pickerText.setText(PickerItem.this.dateFormat.format(c.getTime()));
                }
            },y,m,d);
            getView().setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_picker_item;
    }

    @Override
    public void onClick(View v) {
        if (values != null) {
            // The match is exact text equality. With no match the picker keeps its last value;
            // duplicate entries end on the last match because the loop doesn't break.
            if (pickerText.getText()!=null && pickerText.getText().length()>0) {
                for (int i = 0; i < values.length; i++) {
                    if (pickerText.getText().toString().equals(values[i])) {
                        numberPicker.setValue(i);
                    }
                }
            }
        } else if (dateFormat != null) {
            // Starts from today, so an empty or unparsable text opens the dialog on the current
            // date. A parse failure is only logged.
            final Calendar c = Calendar.getInstance();
            if (pickerText.getText()!=null && pickerText.getText().length() > 0) {
                try {
                    c.setTime(dateFormat.parse(pickerText.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The cast holds because date mode always stores a DatePickerDialog in alertDialog.
            DatePickerDialog datePickerDialog = (DatePickerDialog) alertDialog;
            datePickerDialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        }
        alertDialog.show();
    }
}
