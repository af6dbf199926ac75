"""Merges pom.xml's exclude lists from a three-way merge (/tmp/pom.base, .ours, .theirs): an entry
stays when both sides keep it, goes when either side took it off, and an entry that one side added
is kept. The rest of the file is ours."""
import re
o = open('/tmp/pom.ours').read(); t = open('/tmp/pom.theirs').read(); b = open('/tmp/pom.base').read()
GIVEN = {'com/garvavel/ui/R.java', 'com/garvavel/ui/R$*.java', 'com/mq/garvavel/R.java', 'com/mq/garvavel/R.2.java'}
for tag, block, note in (('exclude', 'excludes', 'first-commit files that do not compile yet'),
                         ('testExclude', 'testExcludes', 'they drive screens that wait for screens not yet in the build')):
    ex = lambda s: re.findall(r'<%s>([^<]*)</%s>' % (tag, tag), s)
    eo, et, eb = ex(o), ex(t), set(ex(b))
    keep = [e for e in eo if e in set(et) or e not in eb] + [e for e in et if e not in eb and e not in set(eo)]
    lines = ''.join('            <%s>%s</%s>\n' % (tag, e, tag) for e in keep if e in GIVEN)
    lines += '            <!-- %s -->\n' % note if [e for e in keep if e not in GIVEN] else ''
    lines += ''.join('            <%s>%s</%s>\n' % (tag, e, tag) for e in keep if e not in GIVEN)
    new = '          <%s>\n%s          </%s>\n' % (block, lines, block) if keep else ''
    m = re.search(r'          <%s>\n.*?          </%s>\n' % (block, block), o, re.S)
    if m:
        o = o[:m.start()] + new + o[m.end():]
    elif new:
        o = o.replace('        </configuration>\n      </plugin>\n      <plugin>\n        <artifactId>maven-surefire-plugin',
                      new + '        </configuration>\n      </plugin>\n      <plugin>\n        <artifactId>maven-surefire-plugin', 1)
open('pom.xml', 'w').write(o)
