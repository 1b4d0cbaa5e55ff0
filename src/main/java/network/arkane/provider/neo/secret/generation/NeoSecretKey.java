/*
 * Holds the NEO key pair that a signer signs with.
 */
package network.arkane.provider.neo.secret.generation;

import io.neow3j.crypto.ECKeyPair;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class NeoSecretKey {

    private final ECKeyPair key;
}
