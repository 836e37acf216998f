/*
 * Shows the base scan-order list for the completed-order status, which getStatus supplies.
 */
package com.lanvafen.ydt.fragment;

public class ScanCompleteOrderFragment extends BaseScanOrderFragment {
	public static ScanCompleteOrderFragment newInstance() {
		return new ScanCompleteOrderFragment();
	}

	@Override
	public String getStatus() {
		return SCAN_COMPLETE_ORDER;
	}
}
