/*
 * Marker type for any result a signer returns; it declares no members.
 */
package network.arkane.provider.sign.domain;

public interface Signature {
}
