/*
 * Shows the base scan-order list for the SCAN_NO_ORDER status, returned from getStatus.
 */
package com.lanvafen.ydt.fragment;

public class ScanNoOrderFragment extends BaseScanOrderFragment {
	public static ScanNoOrderFragment newInstance() {
		return new ScanNoOrderFragment();
	}

	@Override
	public String getStatus() {
		return SCAN_NO_ORDER;
	}
}
