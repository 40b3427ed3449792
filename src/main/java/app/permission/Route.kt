package app.permission

/** Marks an Activity or Fragment that gets a permission launcher; read by reflection (hasSupportAnnotation). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Route
