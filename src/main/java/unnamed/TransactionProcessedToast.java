package unnamed;

import android.content.Context;

public class TransactionProcessedToast extends LocalizedException {
    /**
     * voucherCount is passed to the base class along with the transaction_processed string.
     */
    public TransactionProcessedToast(Context context, int voucherCount) {
        super(context, StringResources.transaction_processed, voucherCount);
    }
}
