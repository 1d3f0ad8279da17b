/*
 * Shows the inventory list, cost, sale and profit totals in USD and Bs, an outstanding
 * supplier-debt total, search filtering, product edit and delete dialogs, and a low-stock
 * shopping-list PDF shared through a chooser. Each non-null state from the activity-scoped
 * InventarioViewModel and each search keystroke goes through updateSummary. That method filters
 * the inventory by the current search text, hands the result to ProductoAdapter and recomputes the
 * totals. Deleting a product chains three dialogs (options, confirmation, password), and only the
 * last one calls the view model. The binding is valid only between onCreateView and onDestroyView.
 */
package com.tortaro.sistema.ui.inventory;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortaro.sistema.R;
import com.tortaro.sistema.adapters.ProductoAdapter;
import com.tortaro.sistema.databinding.FragmentInventoryBinding;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.DeudaProveedor;
import com.tortaro.sistema.models.Producto;
import com.tortaro.sistema.models.Proveedor;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InventoryFragment extends Fragment {

    /**
     * View binding, non-null only from onCreateView until onDestroyView clears it.
     */
    private FragmentInventoryBinding binding;
    /**
     * Taken from the activity's ViewModelProvider, so any other fragment of the same activity
     * asking for InventarioViewModel gets this same instance and state.
     */
    private InventarioViewModel viewModel;
    /**
     * Created before the state observer is registered, because updateSummary pushes the filtered
     * list into it on the first emission.
     */
    private ProductoAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInventoryBinding.inflate(inflater, container, false);
        // Scoped to requireActivity() rather than this fragment, so the state outlives this view
        // and is not reloaded each time the screen is shown.
        viewModel = new ViewModelProvider(requireActivity()).get(InventarioViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ProductoAdapter();
        // A tap on a row opens the edit/delete options for that product.
        adapter.setOnProductoClickListener(this::showOptionsDialog);

        binding.rvFullInventory.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvFullInventory.setAdapter(adapter);

        // LiveData delivers the latest state once the view lifecycle is started and again on each
        // change, and stops when the view is destroyed.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (state != null) {
                Log.d("InventoryFragment", "📦 State recibido: " + state.getInventory().size() + " productos");
                // updateSummary reads the search field itself, so an active filter stays applied
                // when new state arrives.
                updateSummary(state.getInventory(), state.getExchangeRate(), state.getUserSettings());
                
                // Solo sumar deudas de proveedores que realmente existen
                double totalDebt = 0;
                List<String> existingSupplierIds = new ArrayList<>();
                for (Proveedor s : state.getSuppliers()) {
                    existingSupplierIds.add(s.getId());
                }

                for (DeudaProveedor d : state.getSupplierDebts()) {
                    if (!"paid".equals(d.getStatus()) && existingSupplierIds.contains(d.getSupplierId())) {
                        // Adds only the unpaid remainder: a debt of amount 100 with 40 paid adds
                        // 60, and a debt whose status is "paid" adds nothing whatever its
                        // paidAmount.
                        totalDebt += (d.getAmount() - d.getPaidAmount());
                    }
                }
                // Locale.US keeps a dot as the decimal separator whatever the device locale.
                binding.tvTotalSupplierDebt.setText(String.format(Locale.US, "$%.2f", totalDebt));
            }
        });

        binding.etSearchInventory.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text recomputes the list and all totals from the current
                // view-model state.
                filterInventory(s.toString());
            }
            public void afterTextChanged(Editable s) {}
        });

        // Opens the add-product destination with no arguments, unlike the edit path, which passes
        // a productId.
        binding.fabAddProduct.setOnClickListener(v -> 
            Navigation.findNavController(v).navigate(R.id.navigation_add_product));

        binding.fabShoppingList.setOnClickListener(v -> generateShoppingListPDF());
        
        binding.cvSupplierDebts.setOnClickListener(v -> 
            Navigation.findNavController(v).navigate(R.id.navigation_suppliers));
    }

    /**
     * Shows the product name with edit and delete buttons. Each button dismisses this dialog
     * before it acts, so two dialogs are never stacked.
     */
    private void showOptionsDialog(Producto p) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_product_options, null);
        ((TextView) dialogView.findViewById(R.id.tv_product_title)).setText(p.getName());

        // create() rather than show() gives a dialog reference that the button handlers below can
        // capture and dismiss.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .create();

        dialogView.findViewById(R.id.btn_dialog_edit).setOnClickListener(v -> {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            // The product id is handed to the add-product destination under the key "productId".
            bundle.putString("productId", p.getId());
            Navigation.findNavController(requireView()).navigate(R.id.navigation_add_product, bundle);
        });

        dialogView.findViewById(R.id.btn_dialog_delete).setOnClickListener(v -> {
            dialog.dismiss();
            showDeleteConfirmation(p);
        });

        dialog.show();
    }

    private void showDeleteConfirmation(Producto p) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_delete, null);
        ((TextView) dialogView.findViewById(R.id.tv_confirm_message)).setText("¿Estás seguro de que quieres eliminar " + p.getName() + "?");

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .create();

        dialogView.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.btn_confirm_action).setOnClickListener(v -> {
            dialog.dismiss();
            // The product is deleted only after the password dialog accepts the entry. Cancelling
            // at either step leaves it in place.
            showPasswordProtectionDialog(() -> {
                viewModel.deleteProduct(p.getId());
                Toast.makeText(getContext(), "Producto eliminado", Toast.LENGTH_SHORT).show();
            });
        });

        dialog.show();
    }

    private void showPasswordProtectionDialog(Runnable onCorrectPassword) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_security_password, null);
        EditText etPass = dialogView.findViewById(R.id.et_security_password);
        
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .create();

        dialogView.findViewById(R.id.btn_security_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.btn_security_confirm).setOnClickListener(v -> {
            // The password is read from state when Confirm is pressed, so a change saved while the
            // dialog is open takes effect.
            AppState state = viewModel.getState().getValue();
            // Falls back to a fixed built-in password when there is no state or no user settings.
            String correctPass = (state != null && state.getUserSettings() != null) ? state.getUserSettings().getPassword() : "admin";
            
            // Exact, case-sensitive match. A wrong entry shows a toast and leaves the dialog open
            // for another try.
            if (etPass.getText().toString().equals(correctPass)) {
                dialog.dismiss();
                onCorrectPassword.run();
            } else {
                Toast.makeText(getContext(), "Clave incorrecta", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    private void generateShoppingListPDF() {
        AppState state = viewModel.getState().getValue();
        // With no state loaded yet, the button does nothing.
        if (state == null) return;
        
        List<Producto> all = state.getInventory();
        List<Producto> lowStock = new ArrayList<>();
        
        double unitMin = state.getUserSettings().getLowStockThresholdValue();
        double weightMin = state.getUserSettings().getLowStockWeightThresholdValue();

        for (Producto p : all) {
            // Products of type "unit" use the unit threshold, and every other type, including
            // null, uses the weight threshold. Quantity equal to the threshold counts as low: with
            // unitMin 5, a unit product at 5 is listed.
            if ("unit".equals(p.getType())) {
                if (p.getQuantity() <= unitMin) lowStock.add(p);
            } else {
                if (p.getQuantity() <= weightMin) lowStock.add(p);
            }
        }

        if (lowStock.isEmpty()) {
            Toast.makeText(getContext(), "No hay productos con stock bajo", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Fixed file name in the app-specific external files directory, so each run overwrites
            // the previous list.
            File file = new File(requireContext().getExternalFilesDir(null), "Lista_Compras.pdf");
            PdfDocument pdf = new PdfDocument();
            // 595 x 842 points is the A4 page size. The third argument is the page number.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            PdfDocument.Page page = pdf.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            
            paint.setTextSize(18); paint.setFakeBoldText(true);
            canvas.drawText("LISTA DE COMPRAS (Stock Bajo)", 150, 50, paint);
            
            paint.setTextSize(12); paint.setFakeBoldText(false);
            canvas.drawText("Generado: " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), 50, 80, paint);
            
            // Header row at y 120, divider at 140, first product row at 160, then one row every 25
            // points.
            int y = 120;
            canvas.drawText("Producto", 50, y, paint);
            canvas.drawText("Stock", 400, y, paint);
            y += 20;
            canvas.drawLine(50, y, 550, y, paint);
            y += 20;

            int pageNumber = 1;
            for (Producto p : lowStock) {
                // The check runs before drawing a row. Rows land at 160, 185, … 785 on page one
                // (26 rows), and the next row at 810 starts a new page. Later pages begin at y 50
                // with no header and hold 31 rows (50 to 800).
                if (y > 800) {
                    pdf.finishPage(page);
                    page = pdf.startPage(new PdfDocument.PageInfo.Builder(595, 842, ++pageNumber).create());
                    canvas = page.getCanvas();
                    y = 50;
                }
                canvas.drawText(p.getName(), 50, y, paint);
                canvas.drawText(p.getStockText(), 400, y, paint);
                y += 25;
            }

            // The last page must be finished before writeTo.
            pdf.finishPage(page);
            try (FileOutputStream out = new FileOutputStream(file)) {
                pdf.writeTo(out);
            }
            pdf.close();

            sharePDF(file);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sharePDF(File file) {
        // FileProvider needs an authority matching the provider declared for the app. Here it is
        // the package name plus ".provider".
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the chosen receiving app read access to the content URI. Without it, the app
        // could not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Compartir Lista"));
    }

    /**
     * Filters, refreshes the adapter and recomputes the summary in one pass. It is used both for
     * state updates and for search changes.
     */
    private void updateSummary(List<Producto> list, double rate, AppState.UserSettings settings) {
        int count = 0;
        double totalCostUsd = 0;
        double totalPriceUsd = 0;
        // The query is lowercased and matched against the lowercased name. Barcodes are matched by
        // substring against that lowercased query.
        String query = binding.etSearchInventory.getText().toString().toLowerCase();

        List<Producto> filtered = new ArrayList<>();
        for (Producto p : list) {
            // An empty query keeps every product.
            if (query.isEmpty() || p.getName().toLowerCase().contains(query) || 
                (p.getBarcode() != null && p.getBarcode().contains(query))) {
                filtered.add(p);
                count++;
                // Totals cover only the products that match. Example: unit cost 2, USD price 3 and
                // quantity 10 add 20 to cost and 30 to sale, giving a profit of 10. At rate 40
                // that is Bs 400.
                totalCostUsd += (p.getUnitCost() * p.getQuantity());
                totalPriceUsd += (p.getPriceUSD() * p.getQuantity());
            }
        }

        // The unit threshold is cast to int, so 5.7 becomes 5. The weight threshold stays a
        // double.
        adapter.setProductos(filtered, rate, (int) settings.getLowStockThresholdValue(), 
                                       settings.getLowStockWeightThresholdValue());
        
        binding.tvTotalProductsCount.setText(String.valueOf(count));
        binding.tvTotalCostUsd.setText(String.format(Locale.US, "$%.2f", totalCostUsd));
        binding.tvTotalCostBs.setText(String.format(Locale.US, "Bs %.2f", totalCostUsd * rate));
        binding.tvTotalSaleUsd.setText(String.format(Locale.US, "$%.2f", totalPriceUsd));
        binding.tvTotalSaleBs.setText(String.format(Locale.US, "Bs %.2f", totalPriceUsd * rate));
        
        double profitUsd = totalPriceUsd - totalCostUsd;
        binding.tvPotentialProfitUsd.setText(String.format(Locale.US, "$%.2f", profitUsd));
        binding.tvPotentialProfitBs.setText(String.format(Locale.US, "Bs %.2f", profitUsd * rate));
    }

    /**
     * Recomputes the view from the latest state. updateSummary reads the search text from the
     * field rather than from this argument.
     */
    private void filterInventory(String query) {
        AppState state = viewModel.getState().getValue();
        if (state != null) updateSummary(state.getInventory(), state.getExchangeRate(), state.getUserSettings());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy. Callbacks that run after this point must not use binding.
        binding = null;
    }
}
