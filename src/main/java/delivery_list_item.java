/**
 * An empty public class with no fields or methods.
 */
public class delivery_list_item {}
