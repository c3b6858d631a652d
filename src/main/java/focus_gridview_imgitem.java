/**
 * An empty public class with no fields or methods.
 */
public class focus_gridview_imgitem {}
