/*
 * Holds the most recent funding-instrument artifacts that BaseManager stores after each successful
 * retrieval.
 */
package managers;

import com.paypal.android.foundation.wallet.model.ArtifactsResult;

class CommonCache {

  private ArtifactsResult mAccountArtifacts;

  void setAccountArtifacts(ArtifactsResult mAccountArtifacts) {
    this.mAccountArtifacts = mAccountArtifacts;
  }
}
