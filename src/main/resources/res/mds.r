cmdscale(dist(dat), k = 2)
