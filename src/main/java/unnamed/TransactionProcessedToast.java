/*
 * An exception built from the transaction_processed string resource, given the context and the
 * voucher count.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

public class TransactionProcessedToast extends LocalizedException {
    public TransactionProcessedToast(Context context, int voucherCount) {
        super(context, R.string.transaction_processed, voucherCount);
    }
}
