/*
 * Binds the fragment_reports layout, rooted in a LinearLayout, to typed references for its filter
 * buttons, date pickers, progress bar, history list and text views. inflate creates the tree and
 * delegates to bind. bind checks eighteen child IDs in a fixed order, throws for the first one
 * missing, and otherwise passes all of them with the cast root to the private constructor. Nothing
 * is static or shared; each successful bind returns a new object over the views it was given.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

/**
 * Once constructed, every field refers to a view found under the root, so callers can set
 * listeners and text without null checks.
 */
public final class FragmentReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFilterManual;

  @NonNull
  public final Button btnFilterMonth;

  @NonNull
  public final Button btnFilterPaymentMethod;

  @NonNull
  public final Button btnFilterToday;

  @NonNull
  public final Button btnFilterWeek;

  @NonNull
  public final Button btnGeneratePdf;

  @NonNull
  public final Button btnLoadDetails;

  /**
   * Typed LinearLayout despite the btn prefix, so only View and LinearLayout methods are
   * available; click handling goes through View's listener methods.
   */
  @NonNull
  public final LinearLayout btnSelectDateFrom;

  @NonNull
  public final LinearLayout btnSelectDateTo;

  @NonNull
  public final Button btnViewStats;

  @NonNull
  public final LinearLayout llManualDate;

  @NonNull
  public final ProgressBar pbReportsLoading;

  @NonNull
  public final RecyclerView rvSalesHistory;

  @NonNull
  public final TextView tvDateFrom;

  @NonNull
  public final TextView tvDateTo;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvTotalProfit;

  @NonNull
  public final TextView tvTotalSales;

  /**
   * Private; the only caller is bind, which has already rejected null for each argument.
   */
  private FragmentReportsBinding(@NonNull LinearLayout rootView, @NonNull Button btnFilterManual,
      @NonNull Button btnFilterMonth, @NonNull Button btnFilterPaymentMethod,
      @NonNull Button btnFilterToday, @NonNull Button btnFilterWeek, @NonNull Button btnGeneratePdf,
      @NonNull Button btnLoadDetails, @NonNull LinearLayout btnSelectDateFrom,
      @NonNull LinearLayout btnSelectDateTo, @NonNull Button btnViewStats,
      @NonNull LinearLayout llManualDate, @NonNull ProgressBar pbReportsLoading,
      @NonNull RecyclerView rvSalesHistory, @NonNull TextView tvDateFrom,
      @NonNull TextView tvDateTo, @NonNull TextView tvHistoryTitle, @NonNull TextView tvTotalProfit,
      @NonNull TextView tvTotalSales) {
    this.rootView = rootView;
    this.btnFilterManual = btnFilterManual;
    this.btnFilterMonth = btnFilterMonth;
    this.btnFilterPaymentMethod = btnFilterPaymentMethod;
    this.btnFilterToday = btnFilterToday;
    this.btnFilterWeek = btnFilterWeek;
    this.btnGeneratePdf = btnGeneratePdf;
    this.btnLoadDetails = btnLoadDetails;
    this.btnSelectDateFrom = btnSelectDateFrom;
    this.btnSelectDateTo = btnSelectDateTo;
    this.btnViewStats = btnViewStats;
    this.llManualDate = llManualDate;
    this.pbReportsLoading = pbReportsLoading;
    this.rvSalesHistory = rvSalesHistory;
    this.tvDateFrom = tvDateFrom;
    this.tvDateTo = tvDateTo;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvTotalProfit = tvTotalProfit;
    this.tvTotalSales = tvTotalSales;
  }

  /**
   * The LinearLayout return type overrides ViewBinding's View-typed getRoot, so callers can use
   * LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the root is returned detached and without
   * parent-derived LayoutParams.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout root. That
    // root is what bind needs to search and cast.
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    // Manual attach; parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry these IDs, whether it came from inflate or from an
   * inflation done elsewhere.
   */
  @NonNull
  public static FragmentReportsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it names the first view that could not
    // be found.
    int id;
    missingId: {
      // A break anywhere in the block jumps past the return to the exception, so the block ends
      // only by returning or by falling through to throw. For example, if only btn_filter_manual
      // is found, id becomes R.id.btn_filter_month and the message names that ID.
      id = R.id.btn_filter_manual;
      Button btnFilterManual = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterManual == null) {
        break missingId;
      }

      id = R.id.btn_filter_month;
      Button btnFilterMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterMonth == null) {
        break missingId;
      }

      id = R.id.btn_filter_payment_method;
      Button btnFilterPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterPaymentMethod == null) {
        break missingId;
      }

      id = R.id.btn_filter_today;
      Button btnFilterToday = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterToday == null) {
        break missingId;
      }

      id = R.id.btn_filter_week;
      Button btnFilterWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterWeek == null) {
        break missingId;
      }

      id = R.id.btn_generate_pdf;
      Button btnGeneratePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneratePdf == null) {
        break missingId;
      }

      id = R.id.btn_load_details;
      Button btnLoadDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadDetails == null) {
        break missingId;
      }

      id = R.id.btn_select_date_from;
      // findChildViewById is generic, so the LinearLayout type here is checked on assignment. A
      // view with this ID of another type throws ClassCastException rather than returning null.
      LinearLayout btnSelectDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDateFrom == null) {
        break missingId;
      }

      id = R.id.btn_select_date_to;
      LinearLayout btnSelectDateTo = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDateTo == null) {
        break missingId;
      }

      id = R.id.btn_view_stats;
      Button btnViewStats = ViewBindings.findChildViewById(rootView, id);
      if (btnViewStats == null) {
        break missingId;
      }

      id = R.id.ll_manual_date;
      LinearLayout llManualDate = ViewBindings.findChildViewById(rootView, id);
      if (llManualDate == null) {
        break missingId;
      }

      id = R.id.pb_reports_loading;
      ProgressBar pbReportsLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbReportsLoading == null) {
        break missingId;
      }

      id = R.id.rv_sales_history;
      RecyclerView rvSalesHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSalesHistory == null) {
        break missingId;
      }

      id = R.id.tv_date_from;
      TextView tvDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFrom == null) {
        break missingId;
      }

      id = R.id.tv_date_to;
      TextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTo == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_profit;
      TextView tvTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProfit == null) {
        break missingId;
      }

      id = R.id.tv_total_sales;
      TextView tvTotalSales = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSales == null) {
        break missingId;
      }

      // All eighteen children were found. The root is cast to LinearLayout, which throws if the
      // layout's root has another type.
      return new FragmentReportsBinding((LinearLayout) rootView, btnFilterManual, btnFilterMonth,
          btnFilterPaymentMethod, btnFilterToday, btnFilterWeek, btnGeneratePdf, btnLoadDetails,
          btnSelectDateFrom, btnSelectDateTo, btnViewStats, llManualDate, pbReportsLoading,
          rvSalesHistory, tvDateFrom, tvDateTo, tvHistoryTitle, tvTotalProfit, tvTotalSales);
    }
    // Resolving the ID here, only on failure, keeps the successful path free of resource lookups.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name appended, so the failure points at the
    // one view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
