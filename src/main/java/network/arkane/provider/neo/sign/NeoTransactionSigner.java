/*
 * Signs a NEO contract transaction with a given key and returns the result as hex. createSignature
 * builds two transactions from the same signable. One has no scripts, and its serialized bytes are
 * what gets signed. The other carries the request's scripts and receives the new signature plus a
 * verification script derived from the key's public key before it is serialized.
 */
package network.arkane.provider.neo.sign;

import io.neow3j.crypto.Keys;
import io.neow3j.crypto.Sign;
import io.neow3j.crypto.transaction.RawInvocationScript;
import io.neow3j.crypto.transaction.RawTransaction;
import io.neow3j.crypto.transaction.RawVerificationScript;
import io.neow3j.utils.Numeric;

import java.util.Arrays;
import java.util.List;

import network.arkane.provider.neo.secret.generation.NeoSecretKey;
import network.arkane.provider.sign.Signer;
import network.arkane.provider.sign.domain.Signature;
import network.arkane.provider.sign.domain.TransactionSignature;

import org.springframework.stereotype.Component;

@Component
public class NeoTransactionSigner implements Signer<NeoTransactionSignable, NeoSecretKey> {

    /**
     * Sign a raw transaction with the private key provided.
     *
     * @param signable  transaction data to sign
     * @param secretKey secret key to sign the transaction with
     * @return a transaction signature holding the signed transaction as hex
     */
    @Override
    public Signature createSignature(NeoTransactionSignable signable, NeoSecretKey secretKey) {
        RawTransaction rawTx = constructTransaction(signable);
        // The unsigned copy supplies the bytes to sign, so the signature covers the attributes,
        // inputs and outputs without any witness scripts in them.
        RawTransaction unsignedTx = constructUnsignedTransaction(signable);

        byte[] rawTxUnsignedArray = unsignedTx.toArray();

        // The signature over those unsigned bytes becomes the single invocation script of the new
        // witness.
        List<RawInvocationScript> rawInvocationScriptList = Arrays.asList(new RawInvocationScript(Sign
                .signMessage(rawTxUnsignedArray,
                        secretKey.getKey())));

        // Produces the public key as bytes, from which the verification script that checks this
        // signature is derived.
        byte[] publicKeyByteArray = Numeric.hexStringToByteArray(Numeric.toHexStringNoPrefix(secretKey.getKey()
                .getPublicKey()));
        RawVerificationScript verificationScript = Keys.getVerificationScriptFromPublicKey(publicKeyByteArray);

        rawTx.addScript(rawInvocationScriptList, verificationScript);
        // The whole transaction, including the attached witness, is serialized and written as hex
        // without a prefix.
        String signedTransaction = Numeric.toHexStringNoPrefix(rawTx.toArray());

        return TransactionSignature.signTransactionBuilder().signedTransaction(signedTransaction).build();
    }

    /**
     * Passes null as the first argument and includes the request's scripts, so witnesses supplied
     * with the request are carried into the transaction that receives the new one.
     */
    private RawTransaction constructTransaction(NeoTransactionSignable signTransactionRequest) {
        return RawTransaction
                .createContractTransaction(null,
                        signTransactionRequest.getAttributes(),
                        signTransactionRequest.getInputs(),
                        signTransactionRequest.getOutputs(),
                        signTransactionRequest.getScripts());
    }

    /**
     * Uses the three-argument variant with no scripts, giving the form whose bytes are signed.
     */
    private RawTransaction constructUnsignedTransaction(NeoTransactionSignable signTransactionRequest) {
        return RawTransaction
                .createContractTransaction(signTransactionRequest.getAttributes(),
                        signTransactionRequest.getInputs(),
                        signTransactionRequest.getOutputs());
    }


}
