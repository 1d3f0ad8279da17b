/*
 * Empty Fragment subclass adding no views, state or behavior.
 */
package com.tortaro.sistema.ui.inventory;

import androidx.fragment.app.Fragment;

public class StockInFragment extends Fragment {
}
