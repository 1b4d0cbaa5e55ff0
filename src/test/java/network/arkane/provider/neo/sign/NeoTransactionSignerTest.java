/*
 * Tests the NEO transaction signer end to end. Each test takes the signer from a Spring context
 * and signs a small contract transaction with a fixed key. It then decodes the hex result back
 * into a ContractTransaction and inspects it. One test proves that the added witness signs the
 * transaction body with that key. The other checks that scripts already present stay first, ahead
 * of the new witness.
 */
package network.arkane.provider.neo.sign;

import io.neow3j.crypto.ECKeyPair;
import io.neow3j.crypto.Keys;
import io.neow3j.crypto.Sign;
import io.neow3j.crypto.transaction.ContractTransaction;
import io.neow3j.crypto.transaction.RawScript;
import io.neow3j.crypto.transaction.RawTransactionInput;
import io.neow3j.crypto.transaction.RawTransactionOutput;
import io.neow3j.io.NeoSerializableInterface;
import io.neow3j.utils.Numeric;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import network.arkane.provider.neo.secret.generation.NeoSecretKey;
import network.arkane.provider.sign.domain.TransactionSignature;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.*;

public class NeoTransactionSignerTest {

    private static final ECKeyPair KEY = ECKeyPair.create(BigInteger.valueOf(20261212));

    /**
     * Built once for the class from a context that scans network.arkane.provider, so the signer
     * must be a Spring bean within that package tree.
     */
    private static final NeoTransactionSigner SIGNER =
            new AnnotationConfigApplicationContext("network.arkane.provider").getBean(NeoTransactionSigner.class);

    @Test
    public void signsTheTransactionWithTheKey() throws Exception {
        NeoTransactionSignable signable = signable(null);
        ContractTransaction tx = sign(signable);

        assertEquals(signable.getInputs(), tx.getInputs());
        assertEquals(signable.getOutputs(), tx.getOutputs());
        // With no prior scripts, signing adds exactly one witness.
        assertEquals(1, tx.getScripts().size());
        RawScript witness = tx.getScripts().get(0);
        assertArrayEquals(KEY.getVerificationScriptAsArrayFromPublicKey(), witness.getVerification().toArray());
        // Rebuilds the transaction with no attributes or scripts; these bytes are what the witness
        // signature must cover.
        byte[] unsigned = new ContractTransaction(null, tx.getInputs(), tx.getOutputs(), null).toArray();
        Sign.SignatureData signature = witness.getInvocation().get(0).getSignature();
        boolean verified = false;
        // The recovery byte is not read from the witness, so both header values 27 and 28 are
        // tried, and recovering the test key with either one counts as verified.
        for (byte v = 27; v <= 28; v++) {
            verified |= KEY.getPublicKey().equals(Sign.signedMessageToKey(unsigned,
                    new Sign.SignatureData(v, signature.getR(), signature.getS())));
        }
        assertTrue(verified);
    }

    @Test
    public void keepsExistingScriptsBeforeTheNewWitness() throws Exception {
        // An empty invocation and a different key's verification script make this script distinct
        // from the witness the signer adds.
        RawScript existing = new RawScript(List.of(), ECKeyPair.create(BigInteger.TEN).getVerificationScriptFromPublicKey());

        List<RawScript> scripts = sign(signable(new ArrayList<>(List.of(existing)))).getScripts();

        // One existing script plus the new witness gives two, with the original unchanged byte for
        // byte at index zero.
        assertEquals(2, scripts.size());
        assertArrayEquals(existing.toArray(), scripts.get(0).toArray());
    }

    private static NeoTransactionSignable signable(List<RawScript> scripts) {
        // The input and output hashes are 32 bytes written as 64 hex characters, the output pays
        // the test key's own address, and the attributes stay unset.
        return NeoTransactionSignable.builder()
                .inputs(List.of(new RawTransactionInput("ab".repeat(32), 0)))
                .outputs(List.of(new RawTransactionOutput(0, "cd".repeat(32), "1", Keys.getAddress(KEY))))
                .scripts(scripts)
                .build();
    }

    private static ContractTransaction sign(NeoTransactionSignable signable) throws Exception {
        TransactionSignature signature = (TransactionSignature) SIGNER.createSignature(signable,
                NeoSecretKey.builder().key(KEY).build());
        // The signed transaction comes back as hex, so it is turned into bytes and deserialized
        // before its parts can be checked.
        return NeoSerializableInterface.from(Numeric.hexStringToByteArray(signature.getSignedTransaction()),
                ContractTransaction.class);
    }
}
