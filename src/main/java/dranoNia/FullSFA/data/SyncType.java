package dranoNia.FullSFA.data;

/**
 * User-friendly enumeration of sync type.
 */
public enum SyncType {
  /** Total synchronization.<br> */
  Total,
  /** Partial synchronization.<br> */
  Pacial,
  /** Orders only synchronization.<br> */
  Pedidos
}
