/*
 * Declares the bindable ReportItem for the report row, with no public view fields. A generated
 * subclass implements setReportItem, and getReportItem returns the last stored value, possibly
 * null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_report_item.xml.
 */
public abstract class ItemReportItemBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.report.ReportItem mReportItem;

    protected ItemReportItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // No views are passed up; only the local field count is forwarded.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setReportItem(@Nullable me.peltazo.app.bean.report.ReportItem reportItem);

    @Nullable
    public me.peltazo.app.bean.report.ReportItem getReportItem() {
        return mReportItem;
    }
}
