/*
 * Carries the parts of a NEO transaction to be signed: attributes, inputs, outputs and any scripts
 * already attached. It is built through the Lombok builder and read through getters.
 */
package network.arkane.provider.neo.sign;

import io.neow3j.crypto.transaction.RawScript;
import io.neow3j.crypto.transaction.RawTransactionAttribute;
import io.neow3j.crypto.transaction.RawTransactionInput;
import io.neow3j.crypto.transaction.RawTransactionOutput;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class NeoTransactionSignable {

    private final List<RawTransactionAttribute> attributes;
    private final List<RawTransactionInput> inputs;
    private final List<RawTransactionOutput> outputs;
    private final List<RawScript> scripts;
}
