/*
 * Generic contract for producing a signature of a signable T with secret key K.
 */
package network.arkane.provider.sign;

import network.arkane.provider.sign.domain.Signature;

public interface Signer<T, K> {

    Signature createSignature(T signable, K secretKey);
}
