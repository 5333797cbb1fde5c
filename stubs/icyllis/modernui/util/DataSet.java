// Stand-in for ModernUI's DataSet (icyllis.modernui.util.DataSet): a fragment's saved state; none is kept here.
package icyllis.modernui.util;

public class DataSet {
}
