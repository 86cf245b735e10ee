package annotations

/**
 * Marks a bean field (SelectableItem.isSelected, CallEvent.roomNumber).
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldMarker
