package com.valrorio.meridian.maps;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A <code>Transaction</code> is a series of updates to {@link Marker} objects.
 */
public class Transaction {

	/**
	 * Transaction listener interface for callbacks to transaction state
	 */
	public interface Listener {
		void onTransactionComplete();

		void onTransactionAnimationComplete();

		void onTransactionCanceled();

		void onTransactionFailed();
	}

	/**
	 * Transaction type
	 */
	public enum Type {
		UPDATE,
		REMOVE,
		INVALIDATE
	}

	/**
	 * A builder class used to assemble a <code>Transaction</code> in a fluent manner.
	 */
	public static class Builder {
		private final Transaction transaction;

		/**
		 * Creates a new <code>Transaction.Builder</code>, from which a <code>Transaction</code> can be
		 * constructed.
		 */
		public Builder() {
			this.transaction = new Transaction();
		}

		/**
		 * Adds a {@link Marker} to this transaction.
		 *
		 * @param m A marker
		 * @return A <code>Transaction.Builder</code>, for fluent use
		 */
		public Builder addMarker(@NonNull Marker m) {
			transaction.markers.add(m);
			return this;
		}

		/**
		 * Adds a <code>Collection</code> of {@link Marker}'s to this transaction.
		 *
		 * @param c A collection of markers
		 * @return A <code>Transaction.Builder</code>, for fluent use
		 */
		public Builder addMarkers(@NonNull Collection<Marker> c) {
			// The markers are appended in order, and duplicates are kept.
			transaction.markers.addAll(c);
			return this;
		}

		/**
		 * Builds a {@link Transaction} from the <code>Transaction.Builder</code>.
		 *
		 * @return A <code>Transaction</code> for this <code>Transaction.Builder</code>
		 */
		public Transaction build() {
			// This returns the same instance the builder keeps changing, so later builder calls
			// still affect a transaction already built.
			return transaction;
		}

		/**
		 * Gets the current size of this <code>Transaction</code> (in amount of {@link Marker}'s).
		 *
		 * @return The number of markers added so far to this transaction builder
		 */
		public long getSize() {
			return transaction.markers.size();
		}

		/**
		 * Sets whether or not the changes in the <code>Transaction</code> have an animated transition.
		 *
		 * @param animated Animated or not
		 * @return A <code>Transaction.Builder</code>, for fluent use
		 */
		public Builder setAnimated(boolean animated) {
			// Turning animation on keeps a positive duration or restores 500. Turning it off sets
			// the duration to 0.
			transaction.animationDuration = animated ? (transaction.animationDuration <= 0 ? 500 : transaction.animationDuration) : 0;
			return this;
		}

		/**
		 * Sets the animation duration for the transaction.
		 *
		 * @param duration animation duration
		 * @return A <code>Transaction.Builder</code>, for fluent use
		 */
		public Builder setAnimationDuration(long duration) {
			// The value is stored as given, with no range check.
			transaction.animationDuration = duration;
			return this;
		}

		/**
		 * Sets an optional transaction listener to acquire transaction state callbacks
		 *
		 * @param listener callback listener
		 * @return A <code>Transaction.Builder</code>, for fluent use
		 */
		public Builder setListener(@NonNull Listener listener) {
			transaction.listener = listener;
			return this;
		}

		/**
		 * Sets the transaction type
		 *
		 * @param type transaction type
		 * @return A <code>Transaction.Builder</code>, for fluent use
		 */
		public Builder setType(@NonNull Type type) {
			transaction.type = type;
			return this;
		}
	}

	/**
	 * The counter is shared by all transactions in the process. Ids start at 1 and are unique
	 * across threads because of the atomic increment.
	 */
	private static AtomicLong idCounter = new AtomicLong(0);

	private long animationDuration = 500;
	private final List<Marker> markers;
	private Listener listener;
	private Type type;
	private final long id;

	private Transaction() {
		this.markers = new ArrayList<>();
		this.type = Type.UPDATE;
		// A transaction is an UPDATE unless setType changes it.
		this.id = idCounter.incrementAndGet();
	}

	/**
	 * Gets the marker animation duration for the transaction
	 *
	 * @return duration
	 */
	public long getAnimationDuration() {
		return animationDuration;
	}

	/**
	 * Gets the transaction ID
	 *
	 * @return transaction ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * Gets the transaction listener (if any)
	 *
	 * @return transaction listener or <code>null</code>
	 */
	public Listener getListener() {
		return listener;
	}

	/**
	 * Gets an array of {@link Marker} objects for this <code>Transaction</code>.
	 *
	 * @return An array of {@link Marker} objects
	 */
	public Marker[] getMarkers() {
		// This returns null, not an empty array, when no markers were added. Callers must check
		// for it.
		if (markers.size() <= 0)
			return null;
		Marker[] arr = new Marker[markers.size()];
		markers.toArray(arr);
		return arr;
	}

	/**
	 * Get transaction type
	 *
	 * @return transaction type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Gets whether or not the transaction is animated.
	 *
	 * @return <code>true</code> iff the transaction is animated
	 */
	public boolean isAnimated() {
		return animationDuration > 0;
	}

}
