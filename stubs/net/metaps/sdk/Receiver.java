// Stand-in for the offer-wall SDK's reward receiver: MetapsFactory hands it each confirmed reward.
package net.metaps.sdk;

public interface Receiver {

	void retrieve();
}
