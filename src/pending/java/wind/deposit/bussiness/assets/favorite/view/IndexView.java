/*
 * Index quotation strip. It inflates favorite_index_view with two name/value TextView pairs and
 * starts hidden. Each constructor builds a QuotationLoader on a new Handler before initView. The
 * TimerTask body wraps this view in an IndexQuotationCallback and hands a QuotationRequestTask to
 * the loader's executor. updateQuotation takes the view and a StockQuotationInfo and only hides
 * the view.
 */
package wind.deposit.bussiness.assets.favorite.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TimerTask;

import wind.core.service.base.data.index.IndexQuotationCallback;
import wind.core.service.base.data.quotation.QuotationLoader;
import wind.core.service.base.data.quotation.QuotationRequestTask;

import wind.deposit.R;
import wind.deposit.bussiness.assets.favorite.model.StockQuotationInfo;

public class IndexView extends LinearLayout {

    public TextView nameView1;
    public TextView valueView1;
    public TextView nameView2;
    public TextView valueView2;

    public QuotationLoader quotationSource;

    public IndexView(Context context) {
        super(context);
        // new Handler() binds to the Looper of the constructing thread, so this view must be built
        // on a thread with a Looper, normally the main thread; otherwise the constructor throws.
        quotationSource = new QuotationLoader(new Handler());
        // Created but never scheduled
        new TimerTask() {
            @Override
            public void run() {
                QuotationLoader loader = quotationSource;
                IndexQuotationCallback callback = new IndexQuotationCallback(IndexView.this);
                // The request is handed to the loader's executor rather than run inline, and the
                // callback holds a reference to this view.
                loader.executor.execute(new QuotationRequestTask(loader, callback));
            }
        };
        initView();
    }
    
    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        quotationSource = new QuotationLoader(new Handler());
        // Created but never scheduled
        new TimerTask() {
            @Override
            public void run() {
                QuotationLoader loader = quotationSource;
                IndexQuotationCallback callback = new IndexQuotationCallback(IndexView.this);
                loader.executor.execute(new QuotationRequestTask(loader, callback));
            }
        };
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.favorite_index_view, this);
        nameView1 = (TextView) findViewById(R.id.textView_name1);
        valueView1 = (TextView) findViewById(R.id.textView_value1);
        nameView2 = (TextView) findViewById(R.id.textView_name2);
        valueView2 = (TextView) findViewById(R.id.textView_value2);
        // Starting as GONE keeps the strip out of the layout until a caller makes it visible.
        setVisibility(GONE);

    }

    public static void updateQuotation(IndexView view, StockQuotationInfo info) {
        view.setVisibility(GONE);
    }

}
