package com.zaldator.m18mobile

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zaldator.m18base.R
import com.zaldator.m18base.custom.field.lookup.LookupInputField
import com.zaldator.m18base.model.LookupSearch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The type-ahead of a [LookupInputField]: text typed into the focused field is searched through the field's
 * searchHttp (page 1) and the results are listed under the field; tapping one stores it as the field's result,
 * tells lookupSelectCallback and closes the list. The field shows its code while focused and its description
 * otherwise.
 */
object LookupFieldBinder {

    @JvmStatic
    fun bind(field: LookupInputField) {
        field.contentView.setOnFocusChangeListener { _, hasFocus ->
            field.contentFocused = hasFocus
            if (!hasFocus) hideResults(field)
            field.updateContent(field.code, field.desc)
        }
        field.contentView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString() ?: ""
                // text shown by updateContent is not a search
                if (!field.contentView.hasFocus() || keyword == field.code || keyword == field.desc) return
                search(field, keyword)
            }
        })
    }

    @JvmStatic
    fun search(field: LookupInputField, keyword: String) {
        val searchHttp = field.searchHttp ?: return
        field.httpDisposable?.dispose()
        field.pageNumber = 1
        field.httpDisposable = searchHttp(field.fieldName ?: "", keyword, field.pageNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showResults(field, it) }, { field.httpErrorHandler?.invoke(it.message ?: "") })
    }

    private fun showResults(field: LookupInputField, results: List<LookupSearch>) {
        val layout = field.resultLayout
        layout.removeAllViews()
        val inflater = LayoutInflater.from(field.context)
        for (item in results) {
            val row = inflater.inflate(R.layout.m18base_adapter_textview, layout, false)
            (row as TextView).text = item.desc ?: ""
            row.setOnClickListener { pick(field, item) }
            layout.addView(row)
        }
        layout.visibility = if (results.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun pick(field: LookupInputField, item: LookupSearch) {
        field.result = item
        hideResults(field)
        field.lookupSelectCallback?.invoke(field.fieldName ?: "", item)
    }

    private fun hideResults(field: LookupInputField) {
        field.httpDisposable?.dispose()
        field.resultLayout.removeAllViews()
        field.resultLayout.visibility = View.GONE
    }
}
