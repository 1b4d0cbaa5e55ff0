/*
 * Signature result that holds the signed transaction as a single string, built through
 * signTransactionBuilder.
 */
package network.arkane.provider.sign.domain;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderMethodName = "signTransactionBuilder")
public class TransactionSignature implements Signature {

    private final String signedTransaction;
}
