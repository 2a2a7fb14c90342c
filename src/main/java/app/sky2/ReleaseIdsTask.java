/*
 * Reports each id in the list to SkyProcessor.onRequestTimeout, in list order. The list is raw, so
 * its elements must be Integers: any other element fails at the cast and the ids after it are not
 * reported.
 */
package app.sky2;

import com.selmetix.sky.SkyProcessor;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public  final  class ReleaseIdsTask implements Runnable {
    public final SkyProcessor processor;
    public final List ids;

    @Override
    public   final void run() {
        SkyProcessor skyProcessor = this.processor;
        List list = this.ids;
        Objects.requireNonNull(skyProcessor);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            skyProcessor.onRequestTimeout((Integer) it.next());
        }
    }

    public ReleaseIdsTask(SkyProcessor processor, List ids) {
        this.processor = processor;
        this.ids = ids;
    }
}
