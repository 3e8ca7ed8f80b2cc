// Stand-in for the maker's device CGI JSON lock list of get/set.lock.status (GetLockInfoContent); ids and times may come as number or text.
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

public class GetLockInfoContent {
    private List<LockBean> lock;

    public List<LockBean> getLock() { return lock; }
    public void setLock(List<LockBean> lock) { this.lock = lock; }

    public static class LockBean {
        private Object id;
        private String name;
        private TimeBean time;

        public Object getId() { return id; }
        public void setId(Object id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public TimeBean getTime() { return time; }
        public void setTime(TimeBean time) { this.time = time; }

        public static class TimeBean {
            private Object min;
            private Object max;
            private Object value;

            public Object getMin() { return min; }
            public Object getMax() { return max; }
            public Object getValue() { return value; }
            public void setValue(Object value) { this.value = value; }
        }
    }
}
