import re,sys
ex=[l for l in open(sys.argv[1]).read().split('\n') if l]
p=open('pom.xml').read()
start=p.index('            <!-- first-commit files that do not compile yet -->\n')
end=p.index('          </excludes>')
p=p[:start]+'            <!-- first-commit files that do not compile yet -->\n'+''.join('            <exclude>%s</exclude>\n'%e for e in ex)+p[end:]
open('pom.xml','w').write(p)
