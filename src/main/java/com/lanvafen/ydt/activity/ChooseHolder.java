/*
 * Holds the name TextView of one logistics-company row for ChooseCompanyAdapter.
 */
package com.lanvafen.ydt.activity;

import android.widget.TextView;

/**
 * 选择物流公司holder
 * 
 */ 
class ChooseHolder{

	TextView text_name;
}
